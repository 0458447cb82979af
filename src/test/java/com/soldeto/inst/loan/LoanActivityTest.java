/*
 * Tests the loan screen against the server. open builds LoanActivity and waits until the reply has
 * filled the maximum amount or closed the screen. pick taps a named row in the latest picker
 * dialog, and fees reads the fee table from the adapter's data. The tests enter an amount, pick a
 * term and a purpose, then check the toasts, fee rows, the submit button's state and what submit
 * opens. One test feeds hand-written replies to showSuccess to cover a reply missing the rule or
 * the amounts.
 */
package com.soldeto.inst.loan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.R;
import com.soldeto.inst.adapter.LoanAdapter;
import com.soldeto.inst.bean.LoanMessageBean;
import com.soldeto.inst.web.noback.NoBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoanActivityTest extends ServerTestBase {

    private LoanActivity open() {
        LoanActivity activity = Robolectric.buildActivity(LoanActivity.class).setup().get();
        TextView max = activity.findViewById(R.id.tv_loan_max_number);
        // isFinishing is accepted as well, so a reply that closes the screen ends the wait instead
        // of running to the time limit.
        waitFor(() -> max.getText().length() > 0 || activity.isFinishing());
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the row showing this name in the latest picker dialog. */
    private static void pick(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_dialogfragment);
        // The dialog's list is filled after it opens, so the loop waits for rows before matching
        // names.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row with that name is clicked, and the click must dismiss the dialog, which
            // the assertion after the loop checks.
            if (text(list.getChildAt(i), R.id.tv_item_dialog_name).equals(name)) list.getChildAt(i).performClick();
        }
        assertFalse(dialog.isShowing());
    }

    /** The fee table as "left=right" rows. */
    private static String fees(LoanActivity activity) {
        StringBuilder rows = new StringBuilder();
        RecyclerView rv = activity.findViewById(R.id.rv_loan_list);
        // Rows come from the adapter's data rather than its views, so rows not laid out are
        // included; each one adds "left=right;" in order.
        for (LoanMessageBean row : ((LoanAdapter) rv.getAdapter()).getData()) rows.append(row.getLeft()).append('=').append(row.getRight()).append(';');
        return rows.toString();
    }

    @Test
    public void loanApplicationOpensTheLoanPageWithTermAmountAndPurpose() {
        login("13700137000", "qwe456");
        LoanActivity activity = open();
        assertEquals("最多可借5000元", text(activity.getWindow().getDecorView(), R.id.tv_loan_max_number));
        ((EditText) activity.findViewById(R.id.et_loan_number)).setText("3000");
        // With 3000 entered the term defaults to 12 months, so the term choices depend on the
        // amount.
        assertEquals("12个月", text(activity.getWindow().getDecorView(), R.id.tv_loan_trim));

        activity.findViewById(R.id.rl_loan_trim).performClick();
        pick("6");
        assertEquals("6个月", text(activity.getWindow().getDecorView(), R.id.tv_loan_trim));
        // The rows match interest of 0.98% per month and a 3% service fee. For 3000 over 6 months
        // that is 3000 × 0.0098 × 6 = 176.40 interest and 3000 × 0.03 = 90.00 fee, so 3266.40 is
        // due.
        assertEquals("借款金额=3000元;利息=176.40元;服务费=90.00元;到期应还=3266.40元;", fees(activity));

        activity.findViewById(R.id.rl_loan_use).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialogfragment_top_text).startsWith("请理性借款"));
        pick("装修");
        assertEquals("装修", text(activity.getWindow().getDecorView(), R.id.tv_loan_use));
        assertTrue(activity.findViewById(R.id.bt_loan_submit).isEnabled());

        activity.findViewById(R.id.bt_loan_submit).performClick();
        Intent next = nextStarted(activity);
        assertEquals(NoBackActivity.class.getName(), next.getComponent().getClassName());
        // The URL carries the chosen term, the amount and the server's id for this purpose, and
        // NoBackActivity loads it unchanged in its WebView.
        String url = baseUrl + "page/loan?month=6&loan_amount=3000&use_for_id=2";
        assertEquals(url, next.getStringExtra("NoBack"));
        NoBackActivity page = Robolectric.buildActivity(NoBackActivity.class, next).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_no_back)).getLastLoadedUrl());
    }

    /** Range and step of the amount; the term list and fee rows follow the amount. */
    @Test
    public void amountIsCheckedAndFeesFollowAmountAndTerm() {
        login("13700137000", "qwe456");
        LoanActivity activity = open();
        EditText amount = activity.findViewById(R.id.et_loan_number);
        // 2500 is within range but is not a multiple of the 1000 step. It gives a toast and clears
        // the term back to the placeholder, while 6000 fails because it is above the 5000 maximum.
        amount.setText("2500");
        assertEquals("请输入1000的倍数", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", text(activity.getWindow().getDecorView(), R.id.tv_loan_trim));
        amount.setText("6000");
        assertEquals("请输入1000~5000间的数字", ShadowToast.getTextOfLatestToast());
        amount.setText("1000");
        // For 1000 the default term is 6 months, and the fees scale the same way: 1000 × 0.0098 ×
        // 6 = 58.80 and 1000 × 0.03 = 30.00.
        assertEquals("6个月", text(activity.getWindow().getDecorView(), R.id.tv_loan_trim));
        assertEquals("借款金额=1000元;利息=58.80元;服务费=30.00元;到期应还=1088.80元;", fees(activity));
    }

    /** A reply without the rule (step 0) or without amounts: picking a purpose still works, submit stays off. */
    @Test
    public void purposeBeforeRuleOrAmountsKeepsSubmitOff() {
        server.stop(); // the reply below is the only one the screen gets
        // The first reply has amounts but no rule, so the step is 0; the second has the rule but
        // no amounts.
        for (String part : new String[]{"\"money\":[{\"loan_money\":\"1000\"}]", "\"rule\":{\"step_line\":\"1000\"}"}) {
            LoanActivity activity = Robolectric.buildActivity(LoanActivity.class).setup().get();
            // showSuccess receives the hand-written reply directly, with code "1000" and a single
            // purpose whose id is 1.
            activity.showSuccess("{\"code\":\"1000\",\"result\":{" + part + ",\"use_for\":[{\"use_for_id\":\"1\",\"use_for_name\":\"旅游\"}]}}");
            ((EditText) activity.findViewById(R.id.et_loan_number)).setText("1000");
            activity.findViewById(R.id.rl_loan_use).performClick();
            pick("旅游");
            assertEquals("旅游", text(activity.getWindow().getDecorView(), R.id.tv_loan_use));
            assertFalse(activity.findViewById(R.id.bt_loan_submit).isEnabled());
        }
    }

    /** An unfinished order stops the application with the server's dialog; nothing opens. */
    @Test
    public void unfinishedOrderShowsDialog() {
        // This account has an unfinished order on the server, so submit brings up the server's
        // dialog instead of opening the loan page.
        login("13800138000", "abc123");
        LoanActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_loan_number)).setText("2000");
        activity.findViewById(R.id.rl_loan_use).performClick();
        pick("旅游");
        activity.findViewById(R.id.bt_loan_submit).performClick();
        // The title view exists only once the server's reply has put up its dialog, so finding it
        // marks the reply as handled.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogfragment_title) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("温馨提示", text(dialog, R.id.tv_dialogfragment_title));
        assertTrue(text(dialog, R.id.tv_dialogfragment_content).contains("尚未结清"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
