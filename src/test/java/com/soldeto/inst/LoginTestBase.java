/*
 * Base for tests that need a logged-in user. Before each test it swaps RxJava's computation
 * scheduler for a TestScheduler and restores the defaults after, so countdowns move only through
 * tick. loginThroughScreen takes a token and types into the real login screen so its watcher
 * enables the button. It then clicks the button and waits for the screen to finish, which happens
 * only on the success branch.
 */
package com.soldeto.inst;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.soldeto.inst.login.LoginActivity;
import com.soldeto.inst.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the app's own screens and runs the countdowns (RxJava intervals) on a test clock.
 */
public abstract class LoginTestBase extends ServerTestBase {
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        // The handler is used whenever the computation scheduler is requested, so interval-based
        // countdowns run on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        // Without the reset, later tests would keep running on this test clock.
        RxJavaPlugins.reset();
    }

    /** Lets the seconds pass on the countdowns' clock and shows their ticks. */
    protected void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Advancing the clock only posts emissions to the main thread; idling the main looper runs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a token, then logs in through the login screen. */
    protected static LoginActivity loginThroughScreen(String mobile, String password) {
        takeToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_mobile, mobile);
        type(login, R.id.et_login_pass, password);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Waits until the screen's request is answered: its progress dialog, once shown, is gone. */
    protected static void waitReply(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the progress dialog being a fragment tagged "progress"; idling first lets the
        // dialog appear before the wait checks for its absence.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("progress") == null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
