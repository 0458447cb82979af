package com.soldeto.inst.ui.start;

import android.content.Intent;

import com.soldeto.inst.ui.activity.ErrorNetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void deniedPhoneStateOpensErrorScreenWithMessage() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorNetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请到设置中开启相关权限", next.getExtras().getString("mStr"));
        assertTrue(activity.isFinishing());
    }
}
