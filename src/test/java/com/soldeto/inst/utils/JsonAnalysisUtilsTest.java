/*
 * Checks JsonAnalysisUtils.jsonAnalysis, which acts on special keys in a server reply. app_jpush
 * sets or removes a JPush tag or alias, and app_redirect opens a route and closes the screen. The
 * tests also check the failure texts for an unknown endpoint and for a server with nothing
 * listening. getFailureStr is checked directly for HTTP, unknown-host and plain IO errors. Real
 * replies are fetched with the base class's reply helper, so the server's actual JSON is fed
 * through the analysis.
 */
package com.soldeto.inst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.loan.LoanActivity;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;
import server.InstServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsonAnalysisUtilsTest extends ServerTestBase {

    /** Applies for a token and logs in, the login reply going through jsonAnalysis. */
    private static void loginThroughAnalysis(String mobile, String password) throws Exception {
        // The token from the apply reply is stored before the login request, so that request is
        // sent with it.
        SPUtils.setToken(new JSONObject(reply("Token/Apply", RetrofitMap.getToken())).getJSONObject("result").getString("token"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The password is AES-encrypted before it goes into the login map.
        JsonAnalysisUtils.jsonAnalysis(activity, reply("User/Login", RetrofitMap.getLogin(mobile, AESUtils.encrypt(password, "YOUR_AES_KEY"))));
    }

    @Test
    public void loginReplySetsTheAliasAndARedirectOpensItsRouteAndCloses() throws Exception {
        loginThroughAnalysis("13900139000", "abc123");
        Context context = RuntimeEnvironment.getApplication();
        // The login reply's app_jpush sets the alias on JPush and keeps a copy of it in SPUtils.
        assertEquals("10002", JPushInterface.getAlias(context));
        assertEquals("10002", SPUtils.getJPAlias());

        // 李四 has no credit done: the loan reply redirects to the credit centre
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
        // LoanActivity's own request gets a reply that redirects, so the screen shows the server's
        // message as a toast, opens the credit list and finishes.
        waitFor(loan::isFinishing);
        assertEquals("请先完成认证(2001)", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(loan).getNextStartedActivity();
        assertEquals(CreditListActivity.class.getName(), next.getComponent().getClassName());
    }

    private Activity analyse(String json) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonAnalysisUtils.jsonAnalysis(activity, json);
        return activity;
    }

    @Test
    public void jpushActsOnItsFirstKeyOnlyAndOutranksARedirect() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the first key inside app_jpush is acted on, so the tag is set and the alias is
        // ignored; the presence of app_jpush also keeps the redirect from being followed.
        Activity activity = analyse("{\"code\":\"1000\",\"app_jpush\":{\"tag\":\"vip\",\"alias\":\"a1\"},\"app_redirect\":{\"url\":\"http://x/\"}}");
        assertEquals(Collections.singleton("vip"), JPushInterface.getTags(context));
        assertNull(JPushInterface.getAlias(context));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Here remove_tag comes first, so the tag is removed and the alias is again not set.
        analyse("{\"app_jpush\":{\"remove_tag\":\"vip\",\"alias\":\"a1\"}}");
        assertTrue(JPushInterface.getTags(context).isEmpty());
        assertNull(JPushInterface.getAlias(context));

        analyse("{\"app_jpush\":{\"alias\":\"a1\"}}");
        // remove_alias clears the alias on JPush, but SPUtils still holds the last alias that was
        // set.
        analyse("{\"app_jpush\":{\"remove_alias\":\"a1\"}}");
        assertNull(JPushInterface.getAlias(context));
        assertEquals("a1", SPUtils.getJPAlias());
    }

    @Test
    public void failureTextsByKindOfError() {
        // An endpoint the server doesn't know gives the server-error text.
        assertEquals("服务器出错", reply("No/Such", RetrofitMap.getLoan()));
        // Starting a server and stopping it at once leaves the base URL pointing at nothing, so
        // the request fails on connection and gives the timeout text.
        InstServer gone = InstServer.start(0);
        System.setProperty(RetrofitUtils.SERVER_URL, gone.getBaseUrl());
        gone.stop();
        assertEquals("网络连接超时", reply("Token/Apply", RetrofitMap.getToken()));

        // An HTTP error status such as 403 maps to no text at all, which is null.
        assertNull(JsonAnalysisUtils.getFailureStr(new HttpException(Response.error(403, ResponseBody.create(null, "")))));
        assertEquals("网络断开，请打开网络", JsonAnalysisUtils.getFailureStr(new UnknownHostException()));
        assertEquals("请求超时,请稍后再试", JsonAnalysisUtils.getFailureStr(new IOException()));
    }
}
