/*
 * Drives the login screen under Robolectric against the test server that the base class supplies.
 * It checks what a successful login leaves in SPUtils and which screen opens next. It also checks
 * that the login button stays disabled until both fields pass their length rules. A wrong password
 * must leave the user logged out, keep the screen open and show the server's message as a toast.
 */
package com.soldeto.inst.login;

import android.content.Intent;

import com.soldeto.inst.LoginTestBase;
import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.reset.ResetPassActivity;
import com.soldeto.inst.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends LoginTestBase {

    @Test
    public void loginMarksUserLoggedInAndOpensRecords() {
        LoginActivity login = loginThroughScreen("13800138000", "abc123");
        assertTrue(SPUtils.isLogin());
        assertEquals("13800138000", SPUtils.getMobile());
        // The locally stored token must be the one the server now maps to this mobile, which ties
        // the client's state to the server session and not only to preferences.
        assertEquals("13800138000", server.loggedInMobile(SPUtils.getToken("token")));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A changeId of "1" is the value ArouterUtilsTest expects for the order-list route, so
        // after login MainActivity opens on its second tab, the records.
        assertEquals("1", next.getStringExtra("changeId"));
    }

    @Test
    public void buttonNeedsElevenDigitsAndSixCharactersAndWrongPasswordIsRefused() {
        // A token is taken but no login is done, so SPUtils.isLogin starts false and the
        // assertFalse after the click shows that the refused reply changed nothing.
        takeToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits with a valid six-character password keeps the button off through the mobile
        // rule alone; eleven digits with five characters then shows the password rule alone does
        // the same.
        type(login, R.id.et_login_mobile, "1380013800");
        type(login, R.id.et_login_pass, "abc124");
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        type(login, R.id.et_login_mobile, "13800138000");
        type(login, R.id.et_login_pass, "abc12");
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        type(login, R.id.et_login_pass, "abc124");
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());

        login.findViewById(R.id.bt_login).performClick();
        waitReply(login);
        // The toast carries the server's message with its code in brackets; a refused login must
        // neither set the login flag nor finish the screen.
        assertEquals("账号或密码错误(2001)", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordLinkOpensReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        assertEquals(ResetPassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
