/*
 * Hosts the record screen: a title bar and two tabs that swap a child fragment in the fl_record
 * container between the repayment list and the settled list. Tapping a tab calls changeFragment,
 * which commits the swap and then recolors both tabs through changeSelectColor. Each child
 * fragment is built on its first selection and reused after that. changePosition starts at "0", so
 * the repayment tab shows first. The class also offers a 1000 ms click throttle that keeps its
 * state in current.
 */
package com.soldeto.inst.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldeto.inst.R;
import com.soldeto.inst.base.BaseFragment;
import com.soldeto.inst.record.hasclear.HasClearRecordFragment;
import com.soldeto.inst.record.repayment.RepaymentRecordFragment;

/**
 * 还款记录：
 * 还款记录
 * 已结清记录
 */

public class RecordFragment extends BaseFragment<RecordView, RecordPresenter> implements RecordView, View.OnClickListener {
    private TextView tvBack, tvTitle, tvRight;
    private ImageView ivBack, ivTitle, ivRight;
    private LinearLayout llBack, llTitle, llRight, llRecordLeft, llRecordRight;
    private TextView tvRecordLeft, tvRecordLeftBottom, tvRecordRight, tvRecordRightBottom;
    /**
     * Child fragment manager, set in onCreateView; changeFragment uses it, so changeFragment must
     * not run before onCreateView.
     */
    private FragmentManager manager;
    /**
     * Created on the first switch to its tab and kept for the life of this fragment, so later
     * switches reuse the same instance.
     */
    private RepaymentRecordFragment repaymentRecordFragment;
    private HasClearRecordFragment hasClearRecordFragment;
    /**
     * Tab shown when the view is created; only onCreateView reads it, and onClick passes literals
     * instead of updating it.
     */
    private String changePosition = "0";
    /**
     * Time in milliseconds of the last click isClickAllowed let through; 0 until the first one.
     */
    public long current = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        tvBack = (TextView) view.findViewById(R.id.tv_bar_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_bar_title);
        tvRight = (TextView) view.findViewById(R.id.tv_bar_right);
        ivBack = (ImageView) view.findViewById(R.id.iv_bar_back);
        ivTitle = (ImageView) view.findViewById(R.id.iv_bar_title);
        ivRight = (ImageView) view.findViewById(R.id.iv_bar_right);
        llBack = (LinearLayout) view.findViewById(R.id.ll_bar_back);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_bar_title);
        llRight = (LinearLayout) view.findViewById(R.id.ll_bar_right);
        tvRecordLeft = (TextView) view.findViewById(R.id.tv_record_left);
        tvRecordLeftBottom = (TextView) view.findViewById(R.id.tv_record_left_bottom);
        tvRecordRight = (TextView) view.findViewById(R.id.tv_record_right);
        tvRecordRightBottom = (TextView) view.findViewById(R.id.tv_record_right_bottom);
        llRecordLeft = (LinearLayout) view.findViewById(R.id.ll_record_left);
        llRecordRight = (LinearLayout) view.findViewById(R.id.ll_record_right);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.activity_main_record));
        llRecordLeft.setOnClickListener(this);
        llRecordRight.setOnClickListener(this);
        // Must be assigned before changeFragment, which begins transactions on it.
        manager = getChildFragmentManager();
        changeFragment(changePosition);
        return view;
    }

    @Override
    public void showSuccess(String result) {
    }

    @Override
    public void showFailure(String message) {
    }

    @Override
    public void showProgressBar(boolean enable) {
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public RecordView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and change nothing.
        switch (v.getId()) {
            case R.id.ll_record_left:
                changeFragment("0");
                break;
            case R.id.ll_record_right:
                changeFragment("1");
                break;
        }
    }

    /**
     * Takes "0" or "1"; any other string commits nothing and leaves the tab colors as they were.
     */
    public void changeFragment(String changePosition) {
        switch (changePosition) {
            case "0":
                FragmentTransaction beginTransaction = manager.beginTransaction();
                if (repaymentRecordFragment == null) {
                    repaymentRecordFragment = new RepaymentRecordFragment();
                    // The first showing uses add; later showings use replace, which removes
                    // whatever fl_record holds, such as the settled list, and puts this fragment
                    // back.
                    beginTransaction.add(R.id.fl_record, repaymentRecordFragment);
                } else {
                    beginTransaction.replace(R.id.fl_record, repaymentRecordFragment);
                }
                beginTransaction.commit();
                // commit only schedules the transaction, so the tab colors can change before the
                // new fragment is drawn.
                changeSelectColor(changePosition);
                break;
            case "1":
                FragmentTransaction hasClearTransaction = manager.beginTransaction();
                if (hasClearRecordFragment == null) {
                    hasClearRecordFragment = new HasClearRecordFragment();
                    // Tab "1" uses replace in both branches, so the fragment in fl_record is
                    // removed whether or not this one is new.
                    hasClearTransaction.replace(R.id.fl_record, hasClearRecordFragment);
                } else {
                    hasClearTransaction.replace(R.id.fl_record, hasClearRecordFragment);
                }
                hasClearTransaction.commit();
                changeSelectColor(changePosition);
                break;
        }
    }

    /**
     * The selected tab gets color_0085EC text and underline; the other gets color_555555 text and
     * a color_ffffff underline. Any position other than "0" or "1" changes nothing.
     */
    public void changeSelectColor(String position) {
        switch (position) {
            case "0":
                tvRecordLeft.setTextColor(getResources().getColor(R.color.color_0085EC));
                tvRecordLeftBottom.setBackgroundColor(getResources().getColor(R.color.color_0085EC));
                tvRecordRight.setTextColor(getResources().getColor(R.color.color_555555));
                tvRecordRightBottom.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                break;
            case "1":
                tvRecordLeft.setTextColor(getResources().getColor(R.color.color_555555));
                tvRecordLeftBottom.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                tvRecordRight.setTextColor(getResources().getColor(R.color.color_0085EC));
                tvRecordRightBottom.setBackgroundColor(getResources().getColor(R.color.color_0085EC));
                break;
        }
    }


    /**
     * 限制多次点击控件问题
     */
    public boolean isClickAllowed() {
        // 两次点击按钮之间的点击间隔不能少于1000毫秒
        long MIN_CLICK_DELAY_TIME = 1000;
        // Example: with current at 0, the first call passes, because currentTimeMillis is far
        // above 1000. A second call 400 ms later gives 400 < 1000 and returns false.
        long lastClickTime = current;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        // current is updated only on an allowed click, so the 1000 ms gap is measured from the
        // last click that passed, not from the last attempt.
        current = curClickTime;
        return true;
    }
}
