/*
 * Exercises the two lists under the main screen's records tab: the repayment list and the settled
 * list. Each test logs in with a different account on the test server, which yields a known set of
 * orders, so row counts and row texts can be asserted exactly. The helpers wait on state that the
 * looper and network drive: list waits for an adapter count, row scrolls a position into view and
 * reads its texts, and tap clicks a row and returns the started intent. main must be set by
 * openRecords before any other helper runs.
 */
package com.soldeto.inst.record;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;
import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.record.hasclear.HasClearRecordFragment;
import com.soldeto.inst.record.repayment.RepaymentRecordFragment;
import com.soldeto.inst.web.WebLoadActivity;
import com.soldeto.inst.web.noback.NoBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordFragmentTest extends ServerTestBase {
    /**
     * Set by openRecords; every helper finds views and fragments through it, so it must not be
     * null when they run.
     */
    private MainActivity main;

    /** Logs in and opens the records tab (its repayment list first). */
    private void openRecords(String mobile, String password) {
        login(mobile, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_record).performClick();
        // ll_record_right belongs to the records tab layout, so its presence shows the tab has
        // been inflated.
        waitFor(() -> main.findViewById(R.id.ll_record_right) != null);
    }

    /** The list with this id once it holds this many rows. */
    private RecyclerView list(int id, int rows) {
        // Both conditions are checked together because the RecyclerView can exist before its
        // adapter holds the loaded rows.
        waitFor(() -> main.findViewById(id) != null && ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount() == rows);
        return main.findViewById(id);
    }

    private String row(RecyclerView list, int position) {
        // A RecyclerView binds holders only for the rows it lays out, so a row off screen has no
        // holder until it has been scrolled into view and layout has run.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The list fragment the records tab shows. */
    @SuppressWarnings("unchecked")
    private <T> T shown() {
        // The shown list fragment is a child of the tab fragment in fl_main, so it is found
        // through that fragment's child manager; the unchecked cast fails at the caller's
        // assignment if the other list is showing.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fl_main).getChildFragmentManager().findFragmentById(R.id.fl_record);
    }

    /** A failed refresh (the swipe's own spinner on) stops the spinner. */
    private void failedRefreshStops(SwipeRefreshLayout swipe, SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setRefreshing(true);
        // Calling onRefresh directly does not turn the spinner on the way a swipe gesture does, so
        // it is set by hand first to make the wait meaningful.
        listener.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    private Intent tap(RecyclerView list, int position) {
        // row is called only for its scrolling, so the holder exists when its itemView is clicked.
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void repaymentListLoadsMorePastTwentyRefreshesAndOpensOrderWithoutBackBar() {
        openRecords("13800138000", "abc123");
        RecyclerView list = list(R.id.rv_repayment_record, 20);
        assertEquals("借款1000元 | 1000.00 | 2024-06-28 | N月M日应还m元", row(list, 0));
        // Showing row 19, the last row of a first page of 20, triggers load-more, which appends a
        // second page of 5 rows for a total of 25.
        row(list, 19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("借款2000元 | 2000.00 | 2024-06-07 | 还款处理中", row(list, 21));

        SwipeRefreshLayout refresh = main.findViewById(R.id.slr_repayment_record);
        row(list, 24);
        // A returned page shorter than 20 rows ends paging, and the swipe is expected to be
        // enabled again afterwards.
        assertTrue("a page under 20 ends load-more", refresh.isEnabled());
        assertEquals(25, list.getAdapter().getItemCount());

        RepaymentRecordFragment fragment = shown();
        fragment.onLoadMoreRequested(); // past the last page: empty, cursor not 0
        waitFor(refresh::isEnabled);
        fragment.onRefresh();
        // A refresh replaces the rows with the first page only, so the count drops from 25 back to
        // 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        Intent order = tap(list, 1);
        assertEquals(NoBackActivity.class.getName(), order.getComponent().getClassName());
        // Repayment orders open NoBackActivity with the order page under the "NoBack" extra, while
        // settled orders open WebLoadActivity with it under "url".
        assertEquals(baseUrl + "page/order/1101", order.getStringExtra("NoBack"));

        // With the server stopped, scrolling back to row 19 starts a load-more that fails, and the
        // swipe must still be enabled again afterwards.
        server.stop();
        row(list, 19);
        waitFor(refresh::isEnabled); // the failed load-more gives the swipe back
        failedRefreshStops(refresh, fragment);
    }

    @Test
    public void settledListShowsOneShortPageAndOpensOrderPage() {
        openRecords("13700137000", "qwe456");
        main.findViewById(R.id.ll_record_right).performClick();
        // This account has three settled orders, so a single page shorter than 20 rows is all the
        // list ever holds.
        RecyclerView list = list(R.id.rv_hasclear_record, 3);
        assertEquals("借款1000元 | 1000.00 | 2024-01-20 | 已结清", row(list, 0));
        assertEquals("借款2000元 | 2000.00 | 2024-04-01 | 订单关闭", row(list, 2));
        SwipeRefreshLayout refresh = main.findViewById(R.id.slr_hasclear_record);
        assertTrue("a page under 20 ends load-more", refresh.isEnabled());

        Intent order = tap(list, 2);
        assertEquals(WebLoadActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(baseUrl + "page/order/1203", order.getStringExtra("url"));

        HasClearRecordFragment fragment = shown();
        fragment.onLoadMoreRequested(); // past the last page: empty, cursor not 0
        waitFor(refresh::isEnabled);
        server.stop();
        // A second load-more with the server down fails, and the swipe must still come back
        // enabled.
        fragment.onLoadMoreRequested();
        waitFor(refresh::isEnabled);
        failedRefreshStops(refresh, fragment);
    }

    @Test
    public void bothListsShowEmptyViewWithoutOrders() {
        openRecords("13900139000", "abc123");
        // An account without orders shows one row in each list, the empty view, whose text says
        // there are no records.
        assertEquals("暂无记录", texts(list(R.id.rv_repayment_record, 1)));
        main.findViewById(R.id.ll_record_right).performClick();
        assertEquals("暂无记录", texts(list(R.id.rv_hasclear_record, 1)));
    }
}
