/*
 * Renders loan fee rows as a label and value pair, drawing both cells bold or normal together
 * according to the row's bold flag.
 */
package com.soldeto.inst.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldeto.inst.R;
import com.soldeto.inst.bean.LoanMessageBean;

/**
 * 借款费用表，bold为"1"的行加粗
 */
public class LoanAdapter extends BaseQuickAdapter<LoanMessageBean, BaseViewHolder> {

    public LoanAdapter(int type) {
        super(R.layout.item_loan);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoanMessageBean item) {
        helper.setText(R.id.tv_item_loan_name, item.getLeft())
                .setText(R.id.tv_item_loan_value, item.getRight());
        // Only the exact string "1" selects bold; null, "0" or any other value gives the default
        // face. The typeface is set on every bind because recycled rows would otherwise keep the
        // previous item's face.
        Typeface typeface = "1".equals(item.getBold()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        ((TextView) helper.getView(R.id.tv_item_loan_name)).setTypeface(typeface);
        ((TextView) helper.getView(R.id.tv_item_loan_value)).setTypeface(typeface);
    }
}
