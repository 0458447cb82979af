/* Stand-in for the me.shenfan.updateapp UpdateService library, written from what this app calls;
 * not the library's code. It downloads the url to a file of the app and opens that file with the
 * system package installer. Declare it in the manifest: <service android:name="me.shenfan.updateapp.UpdateService"/>
 * (and UpdateFileProvider, which hands the file to the installer on Android 7+). */
package me.shenfan.updateapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {

    private static final String TAG = "UpdateService";
    public static final String EXTRA_URL = "me.shenfan.updateapp.extra.URL";
    static final String APK_TYPE = "application/vnd.android.package-archive";

    /** The file of the last finished download, or null if none has finished. */
    public static volatile File lastFile;

    public static class Builder {
        private final String url;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        /** Starts the download in UpdateService. */
        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_URL, url);
            context.startService(intent);
        }
    }

    public UpdateService() {
        super("UpdateService");
    }

    /** Runs on the service's worker thread (public so a test can drive one download directly). */
    @Override
    public void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            fail("下载地址为空", null);
            return;
        }
        File file;
        try {
            // The library shows download progress in a notification. This stub downloads with no
            // notification, and on failure it only logs the error and shows a toast.
            file = download(url);
        } catch (IOException e) {
            fail("下载失败", e);
            return;
        }
        lastFile = file;
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = UpdateFileProvider.uriFor(this, file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        install.setDataAndType(uri, APK_TYPE);
        startActivity(install);
    }

    private File download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File dir = downloadDir(this);
            File part = new File(dir, fileName(url) + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            File file = new File(dir, fileName(url));
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + file);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part + " to " + file);
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    /** The last path segment of the url if it names an .apk, else "update.apk". */
    static String fileName(String url) {
        String path;
        try {
            path = new URL(url).getPath();
        } catch (IOException e) {
            path = "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.toLowerCase().endsWith(".apk") && name.length() > 4 ? name : "update.apk";
    }

    static File downloadDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    private void fail(final String text, Exception e) {
        Log.e(TAG, text, e);
        final Context app = getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
