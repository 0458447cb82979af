/*
 * Shows one order per row with its title, amount, time and status text. The whole row is made
 * clickable through the item-child click listener.
 */
package com.soldeto.inst.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldeto.inst.R;
import com.soldeto.inst.bean.RecordBean;
import com.soldeto.inst.utils.StatusEndUtils;

/**
 * 还款记录（未结清订单）
 */
public class RecordAdapter extends BaseQuickAdapter<RecordBean.ResultBean.OrderBean, BaseViewHolder> {

    public RecordAdapter(int type) {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean.ResultBean.OrderBean item) {
        // The raw status value is converted to display text by StatusEndUtils.getOrderStatus
        // rather than shown as received.
        helper.setText(R.id.tv_item_record_title, item.getTitle())
                .setText(R.id.tv_item_record_amount, item.getAmount())
                .setText(R.id.tv_item_record_time, item.getTime())
                .setText(R.id.tv_item_record_status, StatusEndUtils.getOrderStatus(item.getStatus()))
                .addOnClickListener(R.id.ll_item_record);
    }
}
