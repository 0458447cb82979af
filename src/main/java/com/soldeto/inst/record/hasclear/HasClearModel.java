/*
 * Requests finished orders from Order/Finished, passing last_id into RetrofitMap.getOrderList, the
 * same builder the unfinished list uses.
 */
package com.soldeto.inst.record.hasclear;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * 已结清订单列表
 */
public class HasClearModel {

    public void getHasClearRecord(String last_id, RetrofitCallBack callBack) {
        RetrofitUtils.request("Order/Finished", RetrofitMap.getOrderList(last_id), callBack);
    }
}
