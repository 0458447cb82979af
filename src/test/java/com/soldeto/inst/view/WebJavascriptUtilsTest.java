/*
 * Opens WebLoadActivity and takes the object it registered as the "android" JavaScript interface,
 * then sends it each type a page can send. web_within and appJump open screens in the app,
 * web_abroad opens the browser, savePicture downloads and stores an image, and copyWxNum fills the
 * clipboard. phone dials, and getPhone picks a contact and reports it back to the page. Each call
 * runs on a separate thread, as a WebView's JavaScript calls do, and the main looper is idled
 * afterwards so that work posted back to it has run before the checks.
 */
package com.soldeto.inst.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.soldeto.inst.R;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.web.WebLoadActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.soldeto.inst.ServerTestBase.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJavascriptUtilsTest {

    private WebLoadActivity activity;
    /**
     * Looked up by the name it was registered under; if the activity registered no such interface
     * it is null and every call fails.
     */
    private WebJavascriptUtils bridge;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(WebLoadActivity.class, new Intent().putExtra("url", "http://127.0.0.1/page")).setup().get();
        // The page address is never fetched; only the registered interface is used.
        bridge = (WebJavascriptUtils) shadowOf((WebView) activity.findViewById(R.id.wv_load)).getJavascriptInterface("android");
    }

    /** Calls the bridge as the WebView does, from its own thread, then lets the main thread run. */
    private void call(String type, String value) throws InterruptedException {
        // The thread is joined so that the bridge call has returned, and idling the main looper
        // then runs whatever the call posted to it.
        Thread page = new Thread(() -> bridge.JsAppInteraction(type, value));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routesOpenInTheAppAndWebAbroadInTheBrowser() throws Exception {
        // web_within opens the address in the app's own WebLoadActivity, and appJump goes through
        // the router.
        call("web_within", "https://h5.example/act");
        assertEquals(WebLoadActivity.class.getName(), next().getComponent().getClassName());
        call("appJump", RouterApi.CREDITINFO_LIST_ROUTER);
        assertEquals(CreditListActivity.class.getName(), next().getComponent().getClassName());
        // web_abroad hands the address to the system as an ACTION_VIEW intent instead of opening
        // an app screen.
        call("web_abroad", "https://h5.example/out");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://h5.example/out", browser.getDataString());
    }

    @Test
    public void savePictureStoresTheFetchedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG is encoded in memory so that the server below has real image bytes to send.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back with getAddress to build the
        // image address; a backlog of 0 takes the default.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/qr.png", ex -> {
            // The body length is sent in the headers before the bytes, and close ends the
            // exchange.
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        images.start();
        try {
            call("savePicture", "http://127.0.0.1:" + images.getAddress().getPort() + "/qr.png");
        } finally {
            // Stopping in finally keeps a failed call from leaving the server listening.
            images.stop(0);
        }
        // The file is found by the end of its name, since the rest of the name isn't fixed here;
        // exactly one file must exist and it must be non-empty.
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.endsWith("_qr.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyFillsTheClipboardAndPhoneDials() throws Exception {
        // The value is copied as plain text into the primary clip and a success toast is shown.
        call("copyWxNum", "inst_wx");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("inst_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        call("phone", "4001234567");
        // phone builds an ACTION_DIAL intent with a tel: address, which opens the dialer without
        // placing a call.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    /** One contact (id 7, 王小二) with one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Any path starting with /contacts gets the single contact row; every other query is
         * treated as the phone lookup, which returns the number only when the selection ends with
         * "= 7", the contact's id, and an empty cursor otherwise.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"7", "王小二", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            if (selection.endsWith("= 7")) c.addRow(new Object[]{"13600136000", "王小二"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void getPhonePicksAContactAndHandsItToThePage() throws Exception {
        // Without READ_CONTACTS the call must start no picker.
        call("getPhone", "");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        grant(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
        // the Contacts provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        call("getPhone", "");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is limited to the contacts type, so the result names a contact, not a phone
        // row.
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // The result hands back the URI of contact 7, as a picker would, and the activity then
        // looks up that contact's name and number.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        String js = shadowOf((WebView) activity.findViewById(R.id.wv_load)).getLastLoadedUrl();
        // The result reaches the page as a javascript: URL that calls appCallback with a JSON
        // string holding the type and the contact's name and number; the JSON's quotes are escaped
        // inside that string argument.
        assertEquals("javascript:appCallback(\"{\\\"type\\\":\\\"getPhone\\\",\\\"data\\\":{\\\"name\\\":\\\"王小二\\\",\\\"tell\\\":\\\"13600136000\\\"}}\")", js);
    }
}
