package com.soldeto.inst.router;

import android.app.Activity;
import android.content.Intent;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.web.WebLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArouterUtilsTest {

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
}
