/*
 * Drives MainActivity against the local test server from ServerTestBase. openMain builds the
 * activity and runs the main looper until the config reply has set the home tab title. Each test
 * then checks what that reply and the app version set on the server produce. The tab test covers
 * labels, colours, the logged-out record tab and the first back press. The update tests change
 * server.setAppVersion before openMain to show or suppress the update dialog, and the forced case
 * runs the download through UpdateService.
 */
package com.soldeto.inst;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.soldeto.inst.login.LoginActivity;

import java.util.zip.ZipFile;

import me.shenfan.updateapp.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {

    /** Opens MainActivity and waits for the main config (the home tab title from the server). */
    private MainActivity openMain() {
        // setup() runs create, start and resume, so the config request is already out when waitFor
        // starts idling the looper for its reply.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView home = main.findViewById(R.id.tv_main_home);
        waitFor(() -> home.getText().toString().equals("首页"));
        return main;
    }

    @Test
    public void tabsComeFromConfigRecordsAskLoginWhenLoggedOutAndFirstBackWarns() {
        MainActivity main = openMain();
        TextView home = main.findViewById(R.id.tv_main_home);
        TextView record = main.findViewById(R.id.tv_main_record);
        assertEquals("账单", record.getText().toString());
        assertEquals("个人中心", ((TextView) main.findViewById(R.id.tv_main_person)).getText().toString());
        // The selected tab is drawn in the orange parsed here and the others in Color.GRAY, and
        // the home tab is the selected one on opening.
        assertEquals(Color.parseColor("#FF7F00"), home.getCurrentTextColor());
        assertEquals(Color.GRAY, record.getCurrentTextColor());

        // When logged out, tapping the record tab starts LoginActivity instead of switching tabs,
        // so its label stays gray.
        main.findViewById(R.id.ll_main_record).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Color.GRAY, record.getCurrentTextColor());

        // onKeyDown returns true for the first back press, which only shows the toast and leaves
        // the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateButtonDownloadsInstallFile() throws Exception {
        // The second argument marks the version as forced. In that dialog only the cancel button
        // is shown, and pressing it starts the download service.
        server.setAppVersion("1.0.1", true);
        openMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级到最新版本", ((TextView) dialog.findViewById(R.id.tv_dialogfragment_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialogfragment_sure).getVisibility());

        dialog.findViewById(R.id.tv_dialogfragment_cancel).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // onHandleIntent is called directly on the test thread, so the file is written when it
        // returns and UpdateService.lastFile can be opened as a zip at once.
        Robolectric.buildService(UpdateService.class, service).create().get().onHandleIntent(service);
        assertEquals("inst.apk", UpdateService.lastFile.getName());
        try (ZipFile apk = new ZipFile(UpdateService.lastFile)) {
            assertNotNull(apk.getEntry("META-INF/INST.txt"));
        }
    }

    @Test
    public void updateDialogOnlyForHigherOnlineVersion() {
        // Versions 1.0.0 and 0.10.1 give no dialog, while 1.1.0 does. A non-forced dialog shows
        // the sure button, and pressing it closes the dialog without starting UpdateService.
        server.setAppVersion("1.0.0", true);
        openMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.setAppVersion("0.10.1", true);
        openMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.setAppVersion("1.1.0", false);
        openMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新", ((TextView) dialog.findViewById(R.id.tv_dialogfragment_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialogfragment_sure).getVisibility());
        dialog.findViewById(R.id.tv_dialogfragment_sure).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
