/*
 * JavaScript bridge for WebView pages. A page calls JsAppInteraction with an action name and one
 * argument (a URL, a number or a text value), and the switch sends it to one of these: in-app
 * routing, the external browser, downloading and saving an image, copying to the clipboard,
 * dialing, or the contact picker. The picker is started on the hosting Activity with request code
 * 0, so that Activity's onActivityResult must handle code 0 to hand the chosen number back to the
 * page. UI work goes through a Handler created in the constructor.
 */
package com.soldeto.inst.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.soldeto.inst.base.Constant;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class WebJavascriptUtils {


    public static final String TAG = WebJavascriptUtils.class.getSimpleName();
    public Activity context;
    final Handler handler;

    public WebJavascriptUtils(Activity context) {
        this.context = context;
        // The Handler binds to the Looper of the thread running this constructor. The activities
        // build this object in onCreate, so posted runnables run on the main thread.
        this.handler = new Handler();
        // RxPermissions needs the Activity, so it is built here and reused by the getPhone branch.
        rxPermissions = new RxPermissions(context);
    }

    @JavascriptInterface
    public void JsAppInteraction(String intentType, String url) {

        Log.e(TAG, "" + intentType);
        Log.e(TAG, "" + url);
        Intent intent;
        // Switching on a String throws NullPointerException if intentType is null; unknown action
        // names fall through and do nothing.
        switch (intentType) {
            case "web_within"://内部web
                ArouterUtils.startActivity(context, url);
                break;
            case "web_abroad"://外部浏览器
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);

                break;
            case "appJump"://跳转各页面
                ArouterUtils.startActivity(context, url);
                break;
            case "savePicture":
                try {
                    // getBitmap does blocking network I/O; it runs on the bridge call's thread
                    // rather than the main thread.
                    Bitmap bmp = getBitmap(url);
                    // getBitmap swallows its own failures and returns null, so null is turned into
                    // an IOException to skip both the save and the success toast.
                    if (bmp == null) throw new IOException("图片获取失败：" + url);
                    // The file name is the current time in milliseconds followed by
                    // Constant.mFileQR, so repeated saves get distinct names.
                    Utils.saveImg(context, bmp, System.currentTimeMillis() + Constant.mFileQR);
                    // 页面的调用不在主线程，提示交给主线程
                    handler.post(() -> Utils.toast("保存成功"));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case "copyWxNum":
                handler.post(() -> Utils.copeWXCode(context, url, "复制成功"));
                break;
            case "phone":
                Utils.callPhone(context, url);
                break;
            case "getPhone":
                // The subscriber receives one boolean for the single permission requested.
                rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
                    // 未授权时不打开联系人，之后的号码查询没有权限
                    if (!granted) return;
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    context.startActivityForResult(pickIntent, PICK_CONTACT);
                });


                break;

        }

    }

    private RxPermissions rxPermissions;
    String mActivityId;

    /**
     * Must equal WebLoadActivity.PICK_CONTACT, because the picker result is delivered to the
     * hosting Activity under this code.
     */
    private static final int PICK_CONTACT = 0;

    /**
     * 根据URL取得网络图片
     *
     * @param url
     * @return
     * @throws IOException
     */

    public static Bitmap getBitmap(String url) throws IOException {
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            // The cast assumes an http or https URL; any other scheme throws ClassCastException,
            // which is caught below and yields null.
            HttpURLConnection http = (HttpURLConnection) conn;

            // Returns -1 when the server sends no length. A known length, for example 2048 bytes,
            // is used as the buffer size below so the whole image fits in one buffer.
            int length = http.getContentLength();

            conn.connect();
            // 获得图像的字节流
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // decodeStream returns null when the bytes are not a decodable image, and that null is
            // passed straight to the caller.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            // Every exception, including the IOExceptions of connecting and reading, ends here;
            // the caller sees null rather than a thrown IOException.
            e.printStackTrace();
        }
        return bm;
    }
}
