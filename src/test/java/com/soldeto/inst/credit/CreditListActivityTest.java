/*
 * Checks the credit list screen against the test server. open builds CreditListActivity and waits
 * until the optional list shows five rows. row finds an item by its name in either list, and
 * status reads that row's status label. After logging in through ServerTestBase, the tests check
 * the labels, what each row opens and the submit result. They also cover the refresh after a Moxie
 * import on resume, and the notice that replaces every row action once the data is submitted.
 */
package com.soldeto.inst.credit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.credit.faceid.LoadingActivity;
import com.soldeto.inst.credit.uploadfinish.UploadFinishActivity;
import com.soldeto.inst.utils.SPUtils;
import com.soldeto.inst.web.moxie.CreditMoXieActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CreditListActivityTest extends ServerTestBase {

    /**
     * Kept so a test can pause and resume the same activity, which makes it load the list again.
     */
    private ActivityController<CreditListActivity> controller;

    private CreditListActivity open() {
        controller = Robolectric.buildActivity(CreditListActivity.class).setup();
        CreditListActivity activity = controller.get();
        // Five optional rows is what the server's list produces. RecyclerView counts only laid-out
        // children, so reaching five also means those rows are bound.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_credit_optional)).getChildCount() == 5);
        return activity;
    }

    /** The row of the item with this title, in either list. */
    private static View row(CreditListActivity activity, String title) {
        // The required list is searched first; a name found in neither list throws an
        // AssertionError that names it.
        for (int list : new int[]{R.id.rv_credit_required, R.id.rv_credit_optional}) {
            RecyclerView rv = activity.findViewById(list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (text(rv.getChildAt(i), R.id.tv_item_credit_name).equals(title)) return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String status(CreditListActivity activity, String title) {
        return text(row(activity, title), R.id.tv_item_credit_status);
    }

    @Test
    public void creditCentreShowsItemsAndOpensThem() {
        login("13900139000", "abc123");
        CreditListActivity activity = open();
        assertEquals("信用认证", ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        assertEquals("去认证", status(activity, "身份认证"));
        assertEquals("去认证", status(activity, "运营商认证"));
        assertEquals("去认证", status(activity, "公积金认证"));
        // SPUtils.getFaceIdNumber reads "0" once the list reply has been handled, so waiting for
        // it settles that reply before the clicks below.
        waitFor(() -> "0".equals(SPUtils.getFaceIdNumber()));

        // With required items unfinished, submit shows the server's message with its code 2001 in
        // parentheses, and the screen stays open.
        activity.findViewById(R.id.bt_credit_submit).performClick();
        waitFor(() -> "请完成必填认证项(2001)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        row(activity, "身份认证").performClick();
        assertEquals(LoadingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The operator and social security rows open CreditMoXieActivity with the item's key in
        // the moxieUrl extra.
        row(activity, "运营商认证").performClick();
        Intent h5 = nextStarted(activity);
        assertEquals(CreditMoXieActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("app_mno", h5.getStringExtra("moxieUrl"));
        row(activity, "社保认证").performClick();
        assertEquals("app_socialsecurity", nextStarted(activity).getStringExtra("moxieUrl"));
    }

    /** Taobao, JD and credit card mail run through the Moxie SDK; the item shows done on the next load. */
    @Test
    public void moxieImportMarksItemDone() {
        login("13900139000", "abc123");
        CreditListActivity activity = open();
        // The JD row goes through the Moxie SDK path, which reports the import to the server; the
        // toast is checked once the server lists app_jingdong.
        row(activity, "京东认证").performClick();
        waitFor(() -> server.creditDone("13900139000").contains("app_jingdong"));
        assertEquals("京东导入成功", ShadowToast.getTextOfLatestToast());
        // The status is only read again when the list reloads, and pause then resume triggers that
        // reload.
        controller.pause().resume();
        waitFor(() -> "已认证".equals(status(activity, "京东认证")));
    }

    /** Submit opens the waiting page, whose button goes home; after it items only show the review notice. */
    @Test
    public void submitOpensUploadFinishThenItemsShowNotice() {
        // For this account submit succeeds, unlike 13900139000 in the first test, so it opens
        // UploadFinishActivity and finishes the list.
        login("13800138000", "abc123");
        CreditListActivity activity = open();
        activity.findViewById(R.id.bt_credit_submit).performClick();
        Intent finish = nextStarted(activity);
        assertEquals(UploadFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        UploadFinishActivity upload = Robolectric.buildActivity(UploadFinishActivity.class, finish).setup().get();
        upload.findViewById(R.id.bt_upload_finish).performClick();
        Intent home = nextStarted(upload);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home button starts MainActivity with changeId "0".
        assertEquals("0", home.getStringExtra("changeId"));

        CreditListActivity again = open();
        // After submission a row tap only shows the review toast and starts no screen.
        row(again, "淘宝认证").performClick();
        assertEquals("认证资料审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
