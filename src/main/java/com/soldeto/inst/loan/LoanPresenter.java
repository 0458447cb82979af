/*
 * Drives a LoanView through LoanModel. Each method optionally shows the progress bar and starts
 * one request. In either callback it first hides the bar, then passes the raw body or the failure
 * message to the view. The three methods differ only in which view method receives a success;
 * every failure goes to showFailure. getView() is read when the callback runs, not when the
 * request starts.
 */
package com.soldeto.inst.loan;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class LoanPresenter extends BasePresent<LoanView> {
    /**
     * The model holds no state, so several requests may be in flight at once.
     */
    private LoanModel loanModel = new LoanModel();

    /**
     * isShowProgress false skips showing the bar, but both callbacks still call
     * showProgressBar(false).
     */
    public void getLoanMessage(boolean isShowProgress) {
        getView().showProgressBar(isShowProgress);
        loanModel.getLoanMessage(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().showSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    public void submitLoan(boolean isShowProgress) {
        getView().showProgressBar(isShowProgress);
        loanModel.submitLoan(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().showSubmit(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    public void orderNumber(boolean isShowProgress) {
        getView().showProgressBar(isShowProgress);
        loanModel.orderNumber(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().showOrderNumber(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }
}
