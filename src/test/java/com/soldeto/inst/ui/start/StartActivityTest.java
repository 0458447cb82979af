/*
 * Checks which screen the launcher opens next. Without the phone-state permission it opens an
 * error screen with a message. With the permission it gets or renews a token as needed, then opens
 * the guide on first install and the main screen afterwards. The trid is stored as an expiry time
 * in seconds, two hours after the token was granted, and a launch after it has passed renews it.
 * With the server stopped, a launch whose trid is still valid must still open the main screen at
 * once.
 */
package com.soldeto.inst.ui.start;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.ui.ViewPagerActivity;
import com.soldeto.inst.ui.activity.ErrorNetActivity;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;

import cn.tongdun.android.shell.FMAgent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends ServerTestBase {

    @Test
    public void deniedPhoneStateOpensErrorScreenWithMessage() {
        // The permission is not granted here, so the launcher is denied it during setup and
        // finishes in the same step.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorNetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请到设置中开启相关权限", next.getExtras().getString("mStr"));
        assertTrue(activity.isFinishing());
    }

    /** Opens the launcher with the phone permission granted and returns the screen it opens. */
    private String launch() {
        // The grant must come before the activity is built, because the launcher checks the
        // permission during setup.
        grant(Manifest.permission.READ_PHONE_STATE);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void assertExpiresInTwoHours() {
        // 7200 seconds is two hours; the delta of 5 allows for the seconds that pass between the
        // reply and this check.
        assertEquals(Utils.getCurrentTime() + 7200, Long.parseLong(SPUtils.getTrid()), 5);
    }

    @Test
    public void firstInstallGetsTokenAndGuideLastPageOpensMain() {
        assertEquals(ViewPagerActivity.class.getName(), launch());
        // A first install gets a new token of 32 characters.
        assertEquals(32, SPUtils.getToken("token").length());
        assertExpiresInTwoHours();
        assertEquals(FMAgent.ENV_PRODUCTION, FMAgent.getInitEnv());

        ViewPagerActivity guide = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Passing false sets the last page without smooth scrolling, and waitFor(() -> true) lets
        // the looper lay the pages out before they are searched for the start-now text.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView page = (TextView) pager.getChildAt(i);
            if (page.getText().toString().equals("立即体验")) page.performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedTokenIsRequestedWhenTridEmptyRenewedWhenExpiredElseMainAtOnce() {
        // With the first-install mark set but no trid stored yet, the launcher still requests a
        // token and still opens the guide.
        SPUtils.setFirstInstall("first");
        assertEquals(ViewPagerActivity.class.getName(), launch());
        String token = SPUtils.getToken("token");
        assertExpiresInTwoHours();

        // Setting trid to the current time makes it already expired, so this launch renews it: the
        // token is kept, its expiry moves two hours ahead, and main opens.
        SPUtils.setTrid(String.valueOf(Utils.getCurrentTime()));
        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(token, SPUtils.getToken("token"));
        assertExpiresInTwoHours();

        // The trid renewed above is still valid, so with the server stopped the launcher needs no
        // request and opens main during setup.
        server.stop();
        grant(Manifest.permission.READ_PHONE_STATE);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
