/*
 * Runs the repayment-record request through RepaymentModel and forwards the result to the attached
 * RepaymentView. getRepaymentRecord shows the progress bar if asked, then the callback hides it
 * and passes a non-empty body to showSuccess or a non-empty failure message to showFailure.
 */
package com.soldeto.inst.record.repayment;

import android.text.TextUtils;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class RepaymentPresenter extends BasePresent<RepaymentView>{
    private RepaymentModel repaymentModel;
    public RepaymentPresenter(){
        repaymentModel = new RepaymentModel();
    }
    public void getRepaymentRecord(String last_id, final boolean isShowProgress){
        // isShowProgress decides whether the progress bar shows during the request.
        getView().showProgressBar(isShowProgress);
        repaymentModel.getRepaymentRecord(last_id, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                // An empty body leaves the progress bar as it was and calls nothing on the view.
                if(!TextUtils.isEmpty(body)){
                    getView().showProgressBar(false);
                    getView().showSuccess(body);
                }
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                if(!TextUtils.isEmpty(message)){
                    getView().showFailure(message);
                }
            }
        });
    }

}
