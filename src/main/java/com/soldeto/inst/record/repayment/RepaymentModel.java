/*
 * Requests unfinished orders from Order/Unfinished; parameters come from
 * RetrofitMap.getOrderList(last_id), as for the finished list.
 */
package com.soldeto.inst.record.repayment;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * 未结清订单列表
 */
public class RepaymentModel {

    public void getRepaymentRecord(String last_id, RetrofitCallBack callBack) {
        RetrofitUtils.request("Order/Unfinished", RetrofitMap.getOrderList(last_id), callBack);
    }
}
