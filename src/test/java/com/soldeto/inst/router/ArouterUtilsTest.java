/*
 * Checks how ArouterUtils turns a route string into a started intent. The three tab routes all
 * open MainActivity with the tab's index as the changeId extra, any other route opens its own
 * activity, and a web address opens WebLoadActivity with the address under "url". The query-start
 * helpers must pass named query values on as extras, and getValueByName must read a single value
 * out of a query string. Every start is made from a bare Activity and read back with
 * getNextStartedActivity.
 */
package com.soldeto.inst.router;

import android.app.Activity;
import android.content.Intent;

import android.webkit.WebView;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.ui.start.StartActivity;
import com.soldeto.inst.web.WebLoadActivity;
import com.soldeto.inst.web.noback.NoBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArouterUtilsTest {

    /**
     * A plain Activity is enough to start from; the method returns the intent that was started, or
     * null if there was none.
     */
    private Intent open(String router) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArouterUtils.startActivity(activity, router);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabRoutesOpenMainActivityWithTheirChangeId() {
        String[] routers = {RouterApi.APPHOME_INDEX_ROUTER, RouterApi.ORDER_LIST_ROUTER, RouterApi.USER_SETTINGS_ROUTER};
        for (int i = 0; i < routers.length; i++) {
            Intent intent = open(routers[i]);
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // The array position is the tab index, so the routes must stay in this order: home 0,
            // orders 1, settings 2.
            assertEquals(String.valueOf(i), intent.getStringExtra("changeId"));
        }
    }

    @Test
    public void otherRouteOpensItsScreenWithoutChangeId() {
        Intent intent = open(RouterApi.CREDITINFO_LIST_ROUTER);
        assertEquals(CreditListActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("changeId"));
    }

    @Test
    public void webAddressOpensWebLoadActivity() {
        Intent intent = open("https://example.com/page");
        assertEquals(WebLoadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/page", intent.getStringExtra("url"));
    }

    @Test
    public void queryStartsHandTheirValuesToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The NoBack value is taken from the route's query, and building NoBackActivity from the
        // resulting intent shows that its WebView loads that value.
        ArouterUtils.startOneActivity(activity, RouterApi.CREDIT_NOBACK_ROUTER + "?NoBack=http://127.0.0.1/page/loan", "NoBack");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NoBackActivity noBack = Robolectric.buildActivity(NoBackActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/page/loan", shadowOf((WebView) noBack.findViewById(R.id.wv_no_back)).getLastLoadedUrl());

        ArouterUtils.startTwoActivity(activity, RouterApi.INST_START_URI_ROUTER, "name", "button");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("小明", intent.getStringExtra("name"));
        assertEquals("的范德萨发", intent.getStringExtra("button"));

        ArouterUtils.startThreeActivity(activity, RouterApi.INST_START_URI_ROUTER, "title", "content", "age");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("新技术大厦", intent.getStringExtra("title"));
        assertEquals("http://ww.baidu.com?target_token=1234edrfdsadads", intent.getStringExtra("content"));
        // The age extra is the empty string, not null, so the extra is put even when its value is
        // empty.
        assertEquals("", intent.getStringExtra("age"));
    }

    @Test
    public void valueByNameTakesTheFirstPairAfterTheFirstQuestionMark() {
        // Only the text after the first question mark is split into pairs; with no question mark,
        // as in the second case, the whole string is read.
        assertEquals("2", ArouterUtils.getValueByName("p?a=1&b=2", "b"));
        assertEquals("1", ArouterUtils.getValueByName("a=1&b=2", "a"));
        // An unknown name gives the empty string, not null.
        assertEquals("", ArouterUtils.getValueByName("p?a=1", "c"));
        // Keys are matched whole, so "me" does not match the end of "name" and the second pair's
        // value is returned.
        assertEquals("b", ArouterUtils.getValueByName("p?name=a&me=b", "me"));
    }
}
