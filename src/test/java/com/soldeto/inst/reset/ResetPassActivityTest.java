/*
 * Checks the reset-password screen. The get-code and reset buttons enable only when the fields
 * meet their length rules, and a sent code starts a 60-second countdown shown on the get-code
 * button. A correct code changes the password on the test server, and the confirm dialog then logs
 * the user out and opens login. A wrong code, and a confirm dialog dismissed before its countdown
 * ends, must both leave everything unchanged. Every test uses one mobile that the test server
 * knows.
 */
package com.soldeto.inst.reset;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldeto.inst.LoginTestBase;
import com.soldeto.inst.R;
import com.soldeto.inst.login.LoginActivity;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.view.FragmentDialogUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResetPassActivityTest extends LoginTestBase {
    private static final String MOBILE = "13900139000";

    private static ResetPassActivity open() {
        return Robolectric.buildActivity(ResetPassActivity.class).setup().get();
    }

    @Test
    public void resetWithSentCodeChangesPasswordAndDialogLeadsToLogin() {
        loginThroughScreen(MOBILE, "abc123");
        ResetPassActivity reset = open();
        // The mobile field comes filled with the logged-in user's mobile, so the code can be
        // requested without typing it.
        assertEquals(MOBILE, ((EditText) reset.findViewById(R.id.et_reset_mobeil)).getText().toString());
        TextView getCode = reset.findViewById(R.id.bt_reset_getcode);
        getCode.performClick();
        // Waiting until mDisposable is non-null makes sure the countdown exists before the ticks
        // below advance it.
        waitFor(() -> reset.mDisposable != null);
        tick(0);
        // At its start the button shows 60 seconds remaining; after tick(59) the countdown is over
        // and the button shows its get-code label again.
        assertEquals("剩余60秒", getCode.getText().toString());
        tick(59);
        assertEquals("获取验证码", getCode.getText().toString());

        // The code is read back from the server, which keeps the last one it sent to each mobile.
        type(reset, R.id.et_reset_code, server.lastCode(MOBILE));
        type(reset, R.id.et_reset_pass, "abc456");
        reset.findViewById(R.id.bt_reset_pass).performClick();
        waitFor(() -> reset.getFragmentManager().findFragmentByTag("sure") != null);
        DialogFragment dialog = (DialogFragment) reset.getFragmentManager().findFragmentByTag("sure");
        dialog.getView().findViewById(R.id.bt_dialogfragment_sure).performClick();
        // Confirming the dialog logs the user out, so the login below has to succeed with the new
        // password.
        assertFalse(SPUtils.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());

        // Logging in with the new password proves the server stored it.
        loginThroughScreen(MOBILE, "abc456");
        assertTrue(SPUtils.isLogin());
    }

    @Test
    public void codeButtonNeedsElevenDigits() {
        ResetPassActivity reset = open();
        View getCode = reset.findViewById(R.id.bt_reset_getcode);
        assertFalse(getCode.isEnabled());
        type(reset, R.id.et_reset_mobeil, "1390013900");
        assertFalse(getCode.isEnabled());
        type(reset, R.id.et_reset_mobeil, MOBILE);
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void resetButtonNeedsAllFieldsAndPasswordNeedsLettersAndDigits() {
        ResetPassActivity reset = open();
        View button = reset.findViewById(R.id.bt_reset_pass);
        type(reset, R.id.et_reset_mobeil, MOBILE);
        // A three-digit code keeps the button off and a four-digit one enables it, and a
        // five-character password then disables it again.
        type(reset, R.id.et_reset_code, "123");
        type(reset, R.id.et_reset_pass, "abc456");
        assertFalse(button.isEnabled());
        type(reset, R.id.et_reset_code, "1234");
        assertTrue(button.isEnabled());
        type(reset, R.id.et_reset_pass, "abc12");
        assertFalse(button.isEnabled());
        // "123456" passes the length check, so the click goes through and reaches the format rule,
        // which needs at least one letter; the toast asks for 6 to 16 letters and digits with at
        // least one letter.
        type(reset, R.id.et_reset_pass, "123456");
        button.performClick();
        assertEquals("请设置6-16位字母数字为密码，至少1位字母", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefused() {
        ResetPassActivity reset = open();
        type(reset, R.id.et_reset_mobeil, MOBILE);
        reset.findViewById(R.id.bt_reset_getcode).performClick();
        waitFor(() -> reset.mDisposable != null);
        // A code has been sent, but the typed code is not the one read from the server; the
        // refusal must show the server's error toast and add no confirm dialog.
        type(reset, R.id.et_reset_code, "1234");
        type(reset, R.id.et_reset_pass, "abc456");
        reset.findViewById(R.id.bt_reset_pass).performClick();
        waitReply(reset);
        assertEquals("验证码错误(2001)", ShadowToast.getTextOfLatestToast());
        assertNull(reset.getFragmentManager().findFragmentByTag("sure"));
    }

    @Test
    public void countdownDialogClosedEarlyConfirmsNothing() {
        ResetPassActivity reset = open();
        // The confirm dialog is built by hand with type "sure" and sureType "1", so its early
        // dismissal can be tested apart from a real reset.
        FragmentDialogUtils dialog = new FragmentDialogUtils();
        Bundle bundle = new Bundle();
        bundle.putString("type", "sure");
        bundle.putString("sureType", "1");
        dialog.setArguments(bundle);
        dialog.show(reset.getFragmentManager(), "sure");
        // executePendingTransactions applies the show at once, so dismiss acts on a fragment that
        // has actually been added.
        reset.getFragmentManager().executePendingTransactions();
        dialog.dismiss();
        // Eleven seconds of idle time let any timer the dialog started run out, and nothing may
        // start once the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
