/*
 * Binds each LoanBean option to one row of a bottom picker list. It shows the option's name and
 * registers the row container for item-child clicks.
 */
package com.soldeto.inst.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldeto.inst.R;
import com.soldeto.inst.bean.LoanBean;

/**
 * 底部选择框的列表，点击一行回调 OnItemChildClickListener
 */
public class DialogListAdapter extends BaseQuickAdapter<LoanBean, BaseViewHolder> {

    public DialogListAdapter(int type) {
        super(R.layout.item_dialog_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoanBean item) {
        // Only the name is displayed; the id is not shown and stays on the bean.
        helper.setText(R.id.tv_item_dialog_name, item.getName())
                .addOnClickListener(R.id.ll_item_dialog);
    }
}
