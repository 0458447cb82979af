/*
 * Robolectric tests for the app's two WebView screens, WebLoadActivity and NoBackActivity, run
 * against the test server that ServerTestBase exposes as baseUrl. Shadows stand in for real
 * browsing: ShadowWebView records the last url and headers passed to loadUrl. A link is "clicked"
 * by handing it straight to the WebViewClient's shouldOverrideUrlLoading, and the shadow activity
 * then reports any Intent that was started. The tests check that loads carry an app-info JSON
 * header, that some links stay in the page, and that others end it or open MainActivity with a
 * changeId. The shared helper otherHostOpensInTheBrowser checks that links to another host go to
 * the browser.
 */
package com.soldeto.inst.web;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.web.noback.NoBackActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebLoadActivityTest extends ServerTestBase {

    @Test
    public void orderPageLoadsWithTheTokenAndItsLinkOpensTheOrdersTab() throws Exception {
        login("13800138000", "abc123");
        String token = SPUtils.getToken("token");
        String url = baseUrl + "page/order/1100";
        // setup() drives the activity through create, start and resume, so its first loadUrl has
        // already happened when the shadow is read.
        WebLoadActivity activity = Robolectric.buildActivity(WebLoadActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.wv_load);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // These are the headers given with that loadUrl; app-info is a JSON object whose token
        // field must equal the token SPUtils holds after login.
        String appInfo = shadow.getLastAdditionalHttpHeaders().get("app-info");
        assertEquals(token, new JSONObject(appInfo).getString("token"));

        // The page as the WebView gets it with that header: the logged-in user's order
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).header("app-info", appInfo).build())
                .execute().body().string();
        // Passing html as the message prints the whole page if the order number is missing.
        assertTrue(html, html.contains("订单号：1100"));
        // (?s) lets the dot cross newlines, and the greedy leading .* makes this pick the last
        // href in the page; with no href at all the pattern does not match, and link is the whole
        // html unchanged.
        String link = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // Robolectric's WebView does not navigate, so the click is simulated by asking the client
        // directly; the activity is expected to start MainActivity and finish rather than load the
        // link.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // changeId travels as a String; this link expects "1", while the InstHome ending in the
        // next test expects "0".
        assertEquals("1", next.getStringExtra("changeId"));
        assertTrue(activity.isFinishing());
    }

    /** Opens the no-back page and follows a link on it. */
    private NoBackActivity follow(String link) {
        // Each call builds a fresh activity started on a same-host page, so each followed link is
        // judged on its own, with no state left from earlier calls.
        NoBackActivity activity = Robolectric.buildActivity(NoBackActivity.class, new Intent().putExtra("NoBack", baseUrl + "page/x")).setup().get();
        WebView webView = activity.findViewById(R.id.wv_no_back);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        return activity;
    }

    @Test
    public void noBackPageSwallowsBackAndEndsOnlyOnTheJumpEndings() {
        // This is a same-host link whose fragment is neither ending tested below, so it is
        // expected to load in the page itself.
        NoBackActivity page = follow(baseUrl + "page/next#jump=yes&from=1");
        // Both halves of a back press are sent, and the page must still not be finishing
        // afterwards, so neither half closes it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        ShadowWebView shadow = shadowOf((WebView) page.findViewById(R.id.wv_no_back));
        // The link is loaded with its fragment intact, meaning the WebView went to it instead of
        // the activity acting on it.
        assertEquals(baseUrl + "page/next#jump=yes&from=1", shadow.getLastLoadedUrl());
        // The header JSON is matched as text, so it must contain exactly this pair, with no space
        // after the colon.
        assertTrue(shadow.getLastAdditionalHttpHeaders().get("app-info").contains("\"platform\":\"android\""));

        // A fragment of exactly jump=yes only closes the page: it finishes and starts nothing.
        Activity closed = follow(baseUrl + "page/end#jump=yes");
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        // jump=InstHome instead goes home: it starts MainActivity with changeId "0", then
        // finishes.
        Activity home = follow(baseUrl + "page/end#jump=InstHome");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("changeId"));
        assertTrue(home.isFinishing());
    }

    /** A link to another host opens in the browser, and the page keeps its own url. */
    public static void otherHostOpensInTheBrowser(Activity activity, WebView webView) {
        // Public and static so CreditMoXieActivityTest can run the same check on its own screen;
        // before is whatever the screen loaded last, and the check is only that it stays
        // unchanged.
        String before = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/x");
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());
        // The browser hand-off is the next Intent the activity started: ACTION_VIEW with the
        // foreign link as its data.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/x", browser.getDataString());
    }

    @Test
    public void linksToOtherHostsLeaveThePages() {
        NoBackActivity noBack = follow(baseUrl + "page/next");
        otherHostOpensInTheBrowser(noBack, noBack.findViewById(R.id.wv_no_back));
        // The same check on WebLoadActivity, opened directly on a same-host page without logging
        // in first.
        WebLoadActivity web = Robolectric.buildActivity(WebLoadActivity.class, new Intent().putExtra("url", baseUrl + "page/x")).setup().get();
        otherHostOpensInTheBrowser(web, web.findViewById(R.id.wv_load));
    }
}
