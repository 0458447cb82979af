/*
 * Holds small static helpers shared across screens: app version, a per-install UUID kept in
 * SPUtils, MD5 hex, time in seconds, saving a JPEG, toasts, clipboard copy and opening the dialer.
 * The time helpers work in whole seconds, so expiry times compare directly with getCurrentTime.
 */
package com.soldeto.inst.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldeto.inst.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            // Returns "" when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备UUID，第一次生成后保存
     */
    public static String getUUIDString(Context context) {
        String uuid = (String) SPUtils.get(context, "uuid", "");
        // A missing or empty stored value triggers a random UUID that is saved, so later calls
        // return the same string.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(context, "uuid", uuid);
        }
        return uuid;
    }

    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            // BigInteger(1, ...) treats the hash as positive and %032x pads leading zeros, giving
            // 32 lowercase hex characters; a hash beginning 0x0a keeps its leading 0.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }

    /**
     * 当前时间（秒）
     */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 有效期（秒）换算成到期时间（秒）
     */
    public static long getExpireTime(long expire_in) {
        // For example, expire_in 7200 at current time 1,000,000 gives 1,007,200.
        return getCurrentTime() + expire_in;
    }

    /**
     * 保存图片到应用的图片目录
     */
    public static void saveImg(Context context, Bitmap bitmap, String fileName) throws IOException {
        // Writes under the app's external files pictures directory; a file with the same name is
        // overwritten, and the stream is closed even if compress throws.
        File file = new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    public static void toast(String msg) {
        // Uses the application context, so it works without an activity.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制到剪贴板
     */
    public static void copeWXCode(Context context, String text, String msg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        toast(msg);
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
