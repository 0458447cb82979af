/*
 * Provides the getRecordList entry point that RecordPresenter calls with its callback.
 */
package com.soldeto.inst.record;

import com.soldeto.inst.http.RetrofitCallBack;

public class RecordModel {
    public void getRecordList(RetrofitCallBack callBack){
    }
}
