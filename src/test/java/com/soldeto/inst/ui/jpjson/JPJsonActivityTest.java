/*
 * Starts JPJsonActivity with the intent extras that a tapped JPush notification carries. It checks
 * that the values in the extra's JSON are saved in SPUtils and that an open_page route is followed
 * before the screen finishes. Without open_page, or with no extra at all, the screen must stay
 * open and start nothing.
 */
package com.soldeto.inst.ui.jpjson;

import android.content.Intent;

import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPJsonActivityTest {

    /** Opens the screen as a tapped push notification does, with these extras as its JSON. */
    private JPJsonActivity open(String extras) {
        // These are JPush's alert and extra keys; the extra holds the JSON string the screen
        // parses.
        Intent push = new Intent().putExtra("cn.jpush.android.ALERT", "您的借款已到账").putExtra("cn.jpush.android.EXTRA", extras);
        return Robolectric.buildActivity(JPJsonActivity.class, push).setup().get();
    }

    @Test
    public void pushOpensItsPageAndStoresItsValues() {
        JPJsonActivity activity = open("{\"img_url\":\"http://img/1.png\",\"go_page\":\"g1\",\"open_page\":\"" + RouterApi.CREDITINFO_LIST_ROUTER + "\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("http://img/1.png", SPUtils.getJPImgUrl());
        assertEquals("g1", SPUtils.getJPGoPage());
        assertEquals(RouterApi.CREDITINFO_LIST_ROUTER, SPUtils.getJPOpenPage());
    }

    @Test
    public void pushWithoutOpenPageStays() {
        JPJsonActivity activity = open("{\"type\":\"notice\",\"go_page\":\"g2\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("g2", SPUtils.getJPGoPage());
        // A missing open_page is stored as the empty string, not null, so readers of SPUtils never
        // see null for it.
        assertEquals("", SPUtils.getJPOpenPage());
        // A null extra must neither crash the screen nor finish it.
        assertFalse(open(null).isFinishing());
    }
}
