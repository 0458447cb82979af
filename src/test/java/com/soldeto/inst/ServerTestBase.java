/*
 * Before each test this base starts InstServer and routes the app's two base URLs to it through
 * system properties, and after each test it stops the server. Replies come back through the main
 * looper, so waitFor idles that looper until a condition holds. reply, nextStarted and takeToken
 * are built on waitFor. login needs the token that takeToken stores by running StartActivity, and
 * texts flattens visible view text for assertions.
 */
package com.soldeto.inst;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.ui.start.StartActivity;
import com.soldeto.inst.utils.AESUtils;
import com.soldeto.inst.utils.SPUtils;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.InstServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement for each test and points both server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Created fresh in startServer for every test; tests also use it to set server data and to
     * read what the app sent.
     */
    protected InstServer server;
    protected String baseUrl;

    @Before
    public void startServer() {
        // Port 0 is passed and the real port is read back with getPort, so baseUrl is host, port
        // and a trailing "/".
        server = InstServer.start(0);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        // These must be set before any activity is built, because RetrofitUtils reads these
        // property keys for its base URLs. The face ID base shares the same server under the
        // megvii/ path.
        System.setProperty(RetrofitUtils.SERVER_URL, baseUrl);
        System.setProperty(RetrofitUtils.MEGVII_URL, baseUrl + "megvii/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive through it). */
    public static void waitFor(BooleanSupplier condition) {
        // Runs at most 300 rounds of idle plus a 10 ms sleep, about 3 seconds. A last idle then
        // handles a reply posted during the final sleep before the assertion decides.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Logs the account in as the app does: a token from StartActivity (Token/Apply), User/Login with
     * the AES-encrypted password, then the login flag and mobile stored.
     */
    protected void login(String mobile, String password) {
        // Must come first: User/Login goes out with the token that takeToken stored, and the
        // server is then asked which mobile that token belongs to.
        takeToken();
        String reply = reply("User/Login", RetrofitMap.getLogin(mobile, AESUtils.encrypt(password, "YOUR_AES_KEY")));
        // The reply text is the assertion message, so a failed login shows the server's answer.
        assertEquals(reply, mobile, server.loggedInMobile(SPUtils.getToken("token")));
        // The test sets these flags itself, as the app stores them after a successful User/Login.
        SPUtils.setLogin("1");
        SPUtils.setMobile(mobile);
    }

    /** Takes a token through the launcher, as a first start does, and forgets the guide it opens. */
    protected static void takeToken() {
        // StartActivity needs the phone state permission before it asks for a token.
        grant(android.Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(SPUtils::isToken);
        // Consumes the intent of the screen StartActivity opens next, so it is not left pending.
        nextStarted(start);
    }

    /** The reply body of a request through the app's RetrofitUtils, or the failure text. */
    public static String reply(String url, Map<String, JSONObject> map) {
        // A one-element array lets the anonymous callback set the result. null means no reply yet,
        // and a failure text fills it the same way a body does.
        String[] body = new String[1];
        RetrofitUtils.request(url, map, new RetrofitCallBack() {
            @Override
            public void onSuccess(String b) {
                body[0] = b;
            }

            @Override
            public void onFailure(String message) {
                body[0] = message;
            }
        });
        waitFor(() -> body[0] != null);
        return body[0];
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible TextViews in this view, in layout order, joined by " | ". */
    public static String texts(View view) {
        // Hidden views and their children add nothing, and a visible TextView gives its text even
        // when it is empty. A visible view that is neither a TextView nor a ViewGroup gives "".
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // Empty child results are skipped so separators never double: visible texts "A", ""
            // and "B" give "A | B".
            if (!text.isEmpty()) all.append(all.length() > 0 ? " | " : "").append(text);
        }
        return all.toString();
    }
}
