/*
 * Sends the verification list, step, submit and two data-import requests to their CreditInfo
 * endpoints. Step and submit send the same empty data object and differ only in path. The import
 * calls carry an action together with either a task id or a user id, and the two take their
 * arguments in different orders.
 */
package com.soldeto.inst.credit.creditlist;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * Describe：资信评估
 */
public class CreditListModel {

    public void creditList(String changeRequest, RetrofitCallBack callBack) {
        RetrofitUtils.request("CreditInfo/List", RetrofitMap.getCreditList(changeRequest), callBack);
    }

    public void creditStep(RetrofitCallBack callBack) {
        RetrofitUtils.request("CreditInfo/Step", RetrofitMap.getCredit(), callBack);
    }

    public void moxieSubmit(String action, String taskId, RetrofitCallBack callBack) {
        RetrofitUtils.request("CreditInfo/MoxieSubmit", RetrofitMap.getMoxieSubmit(action, taskId), callBack);
    }

    public void moxieUserId(String userId, String action, RetrofitCallBack callBack) {
        RetrofitUtils.request("CreditInfo/MoxieUserId", RetrofitMap.getMoxieUserId(userId, action), callBack);
    }

    public void creditSubmit(RetrofitCallBack callBack) {
        RetrofitUtils.request("CreditInfo/Submit", RetrofitMap.getCredit(), callBack);
    }
}
