/*
 * Drives the app through its first screens under Robolectric and prints what each one shows.
 * openApp starts StartActivity, waits for it to finish, and prints the stored token and its
 * remaining life. Each following screen is built from the intent the previous one started. First
 * comes the guide pager, whose last page is clicked, then MainActivity, whose home tab is awaited
 * until the server's settings replace the built-in label.
 */
package com.soldeto.inst;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soldeto.inst.ui.ViewPagerActivity;
import com.soldeto.inst.ui.start.StartActivity;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app as a user would, against the server replacement (started by ServerTestBase), and
 * prints each screen it reaches. Run: mvn -B -q test -Dtest=AppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppExample extends ServerTestBase {

    private static void show(Activity screen, String what) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println("   " + what + ": " + texts(screen.getWindow().getDecorView()));
    }

    /** The screen the given one has opened, or null. */
    private static Intent opened(Activity screen) {
        // getNextStartedActivity takes the next queued intent, so each call sees a later one, and
        // it returns null when none was started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("   -> " + (next == null ? "（无）" : next.getComponent().getShortClassName()));
        return next;
    }

    /** The guide page now shown: the one the pager has scrolled to. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, and the one shown is the child whose left edge equals the
            // pager's scroll offset; before layout no child matches and null comes back.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void openApp() {
        System.out.println("服务替代: " + server.getBaseUrl());
        grant(Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(start, "启动页");
        waitFor(start::isFinishing);
        // getTrid is parsed as an expiry in epoch seconds, so subtracting getCurrentTime gives the
        // seconds left.
        System.out.println("   令牌: " + SPUtils.getToken("token") + "（" + (Long.parseLong(SPUtils.getTrid()) - Utils.getCurrentTime()) + " 秒后过期）");
        Intent next = opened(start);

        ViewPagerActivity guide = Robolectric.buildActivity(ViewPagerActivity.class, next).setup().get();
        System.out.println("== ViewPagerActivity ==");
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View page = null;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Passing false jumps without animation; the wait then lets layout settle so
            // currentPage can find the page.
            pager.setCurrentItem(i, false);
            waitFor(() -> currentPage(pager) != null);
            page = currentPage(pager);
            System.out.println("   引导页 " + (i + 1) + ": " + texts(page));
        }
        // After the loop, page is the last guide page, the only one with a click listener, so this
        // click opens MainActivity.
        page.performClick();
        next = opened(guide);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView home = main.findViewById(R.id.tv_main_home);
        String builtIn = main.getString(R.string.activity_main_home);
        // Waits until the home tab text differs from the built-in string, meaning the server
        // configuration has been applied.
        waitFor(() -> !home.getText().toString().equals(builtIn));
        show(main, "首页（底部标签来自服务器配置）");
        // The home label's grandparent is taken as the whole bottom tab bar.
        System.out.println("   底部标签: " + texts((View) home.getParent().getParent()));
    }
}
