/*
 * Checks the main screen's home and person tabs. The home button must open the loan screen. The
 * person tab must list exactly four entries, each with a fixed label and icon: the first three
 * start their own activities and the last starts a dial intent. Each started intent is read
 * straight after its click, so every click is paired with the one intent it produced.
 */
package com.soldeto.inst.person;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.credit.bankcard.AddBankActivity;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.loan.LoanActivity;
import com.soldeto.inst.reset.ResetPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home and person tabs of the main screen. */
public class MainTabsTest extends ServerTestBase {

    @Test
    public void homeButtonOpensLoan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_home_loan).performClick();
        assertEquals(LoanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personEntriesShowTheirIconsAndOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_person).performClick();
        // The tab switch is posted to the main looper, and idling it lets the person fragment
        // inflate its list before ll_person_list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = main.findViewById(R.id.ll_person_list);
        String[] names = {"授信管理", "更换银行卡", "修改密码", "客服电话"};
        int[] icons = {R.drawable.icon_sxgl, R.drawable.icon_ghyhk, R.drawable.icon_xgmm, R.drawable.icon_kfdh};
        // Only three classes are listed because the fourth entry dials a number instead of opening
        // a screen, which is why the loop branches at index 3.
        Class<?>[] screens = {CreditListActivity.class, AddBankActivity.class, ResetPassActivity.class};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_person)).getText().toString());
            ImageView icon = list.getChildAt(i).findViewById(R.id.iv_item_person);
            // getCreatedFromResId compares the resource the icon's drawable was built from, since
            // two drawable objects can't be compared for equality directly.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            list.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each entry's check sees
            // only the intent from its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (i < 3) {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_DIAL, next.getAction());
                assertEquals("tel:4000000000", next.getDataString());
            }
        }
        // The person tab opens the bank card screen without typeView: the change mode.
        list.getChildAt(1).performClick();
        // Entry 1 is clicked a second time because the loop has already consumed its first intent.
        assertNull(shadowOf(main).getNextStartedActivity().getStringExtra("typeView"));
    }
}
