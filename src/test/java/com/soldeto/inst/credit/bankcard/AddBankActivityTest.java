/*
 * Tests the bank card screen in its two modes, using loginThroughScreen, waitReply, type and tick
 * from LoginTestBase. Add mode is reached from the credit list with the typeView extra. It hides
 * the code row and saves the card only after the confirm dialog's countdown ends. Change mode,
 * opened with no extra, hides the name and identity fields and needs the code the server sent. row
 * lays out a RecyclerView so a given position can be clicked, and pickBank uses it on the bank
 * picker dialog.
 */
package com.soldeto.inst.credit.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldeto.inst.LoginTestBase;
import com.soldeto.inst.R;
import com.soldeto.inst.credit.creditlist.CreditListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddBankActivityTest extends LoginTestBase {

    /** The row at this position, laid out. */
    private static View row(RecyclerView rv, int position) {
        // Without measure and layout nothing is bound in the dialog's list, and
        // findViewHolderForAdapterPosition returns null. An exact 1080 by 1920 gives room for the
        // positions used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the bank at this position of the picker, once the bank list has arrived. */
    private static void pickBank(AddBankActivity bank, int position) {
        // The picker's rows come from the bank list reply, so that reply must have arrived before
        // the field is tapped.
        waitReply(bank);
        bank.findViewById(R.id.tv_bank_bank).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialogfragment), position).performClick();
    }

    @Test
    public void creditCentreAddsCardAfterTheConfirmCountdown() {
        loginThroughScreen("13900139000", "abc123");
        ActivityController<CreditListActivity> credit = Robolectric.buildActivity(CreditListActivity.class).setup();
        RecyclerView required = credit.get().findViewById(R.id.rv_credit_required);
        // The adapter is set only once the credit list reply is in; position 1 of the required
        // list is the bank card item.
        waitFor(() -> required.getAdapter() != null);
        row(required, 1).performClick();
        Intent intent = shadowOf(credit.get()).getNextStartedActivity();
        assertEquals("/BankCard/Add", intent.getStringExtra("typeView"));

        AddBankActivity bank = Robolectric.buildActivity(AddBankActivity.class, intent).setup().get();
        assertEquals("添加银行卡", ((TextView) bank.findViewById(R.id.tv_bar_title)).getText().toString());
        // The "/BankCard/Add" extra puts the screen in add mode, which hides the code row but
        // shows the name and identity fields.
        assertEquals(View.GONE, bank.findViewById(R.id.ll_bank_code).getVisibility());
        pickBank(bank, 1);
        assertEquals("中国农业银行", ((TextView) bank.findViewById(R.id.tv_bank_bank)).getText().toString());
        type(bank, R.id.et_bank_name, "李四");
        type(bank, R.id.et_bank_identity, "310101199205154321");
        type(bank, R.id.et_bank_no, "6228480012345678901");
        type(bank, R.id.et_bank_mobile, "13900139000");
        bank.findViewById(R.id.bt_bank_submit).performClick();
        // In add mode, submit shows a confirm dialog whose cancel label counts down. After tick(0)
        // it reads 10 seconds and after tick(8) it reads 2. One more tick closes the dialog, and
        // only then is the card saved.
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tick(0);
        assertEquals("剩余10秒", ((TextView) dialog.findViewById(R.id.tv_dialogfragment_cancel)).getText().toString());
        tick(8);
        assertEquals("剩余2秒", ((TextView) dialog.findViewById(R.id.tv_dialogfragment_cancel)).getText().toString());
        // Nothing is recorded on the server while the countdown is still running.
        assertTrue(server.creditDone("13900139000").isEmpty());
        tick(1);
        assertFalse(dialog.isShowing());
        waitFor(bank::isFinishing);
        assertTrue(server.bankCard("13900139000").contains("\"no\":\"6228480012345678901\""));

        // Resuming reloads the list, after which the bank card row reads as done.
        credit.pause().resume();
        waitFor(() -> "已认证".equals(((TextView) row(required, 1).findViewById(R.id.tv_item_credit_status)).getText().toString()));
    }

    @Test
    public void changeModeNeedsTheSentCode() {
        loginThroughScreen("13800138000", "abc123");
        // Built with no intent, so the screen opens in change mode.
        AddBankActivity bank = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        assertEquals("更换银行卡", ((TextView) bank.findViewById(R.id.tv_bar_title)).getText().toString());
        assertEquals(View.GONE, bank.findViewById(R.id.et_bank_name).getVisibility());
        assertEquals(View.GONE, bank.findViewById(R.id.et_bank_identity).getVisibility());
        // Position 4 of the picker is the bank whose name the final assertion expects in the saved
        // card.
        pickBank(bank, 4);
        type(bank, R.id.et_bank_no, "6225880011112222");
        type(bank, R.id.et_bank_mobile, "13800138000");
        TextView getCode = bank.findViewById(R.id.bt_bank_getcode);
        getCode.performClick();
        waitReply(bank);
        // Once the code request has been answered, the get-code button shows a 60 second
        // countdown.
        tick(0);
        assertEquals("剩余60秒", getCode.getText().toString());

        type(bank, R.id.et_bank_code, "1234");
        bank.findViewById(R.id.bt_bank_submit).performClick();
        waitReply(bank);
        // The server rejects a wrong code with 2001 and the screen stays open; server.lastCode
        // gives the code sent to that mobile.
        assertEquals("验证码错误(2001)", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.et_bank_code, server.lastCode("13800138000"));
        bank.findViewById(R.id.bt_bank_submit).performClick();
        waitFor(bank::isFinishing);
        assertTrue(server.bankCard("13800138000").contains("\"bank_name\":\"招商银行\",\"no\":\"6225880011112222\""));
    }
}
