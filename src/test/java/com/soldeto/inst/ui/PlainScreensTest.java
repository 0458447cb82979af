/*
 * Covers screens with little logic, none of which needs a server. The dialog screen ignores back,
 * and the no-network button finishes its screen. The error screen shows the text it is given in
 * the "mStr" extra. DialogUtils.progressDialog returns a dialog that shows its message and that
 * the caller can dismiss.
 */
package com.soldeto.inst.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.ui.activity.ErrorNetActivity;
import com.soldeto.inst.ui.dialog.DialogActivity;
import com.soldeto.inst.ui.unnet.UnNetActivity;
import com.soldeto.inst.view.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void dialogScreenSwallowsBack() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // Both halves of the press are sent because Android's default back handling acts on key
        // up, and the screen must still be open after the pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noNetworkButtonClosesTheScreen() {
        UnNetActivity activity = Robolectric.buildActivity(UnNetActivity.class).setup().get();
        activity.findViewById(R.id.bt_un_net).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorScreenShowsItsMessage() {
        // The message passes only through the "mStr" extra and must appear unchanged in
        // tv_error_content.
        ErrorNetActivity activity = Robolectric.buildActivity(ErrorNetActivity.class, new Intent().putExtra("mStr", "服务维护中，请稍后再试")).setup().get();
        assertEquals("服务维护中，请稍后再试", ((TextView) activity.findViewById(R.id.tv_error_content)).getText().toString());
    }

    @Test
    public void progressDialogShowsItsMessageAndIsHandedBack() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The returned dialog is the one that holds the message view, so the caller keeps it to
        // dismiss later.
        AlertDialog dialog = DialogUtils.progressDialog(activity, "正在提交");
        assertEquals("正在提交", ((TextView) dialog.findViewById(R.id.tv_dialogfragment_progress)).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
