/*
 * Issues the loan screen's three requests: info, submit and order check. All three send the same
 * parameters from RetrofitMap.getLoan() and differ only in path, and each result goes to the given
 * callback on the main thread.
 */
package com.soldeto.inst.loan;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * 借款：借款信息、提交、订单检查
 */
public class LoanModel {

    public void getLoanMessage(RetrofitCallBack callBack) {
        RetrofitUtils.request("Loan/Index", RetrofitMap.getLoan(), callBack);
    }

    public void submitLoan(RetrofitCallBack callBack) {
        RetrofitUtils.request("Loan/Submit", RetrofitMap.getLoan(), callBack);
    }

    public void orderNumber(RetrofitCallBack callBack) {
        RetrofitUtils.request("Order/Check", RetrofitMap.getLoan(), callBack);
    }
}
