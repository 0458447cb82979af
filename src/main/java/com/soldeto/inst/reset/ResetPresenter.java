/*
 * Presenter that sends the code and reset requests through ResetModel and hands the results back
 * to ResetView. Each method first passes its flag to showProgressBar, then both callbacks hide
 * progress before passing the body to the matching view method, or the message to showFailure.
 */
package com.soldeto.inst.reset;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

/**
 * Describe：找回密码
 */

public class ResetPresenter extends BasePresent<ResetView> {

    /**
     * A single model instance serves both requests of this presenter.
     */
    private ResetModel resetModel = new ResetModel();

    public void setSendCode(boolean isShowProgress, String phone) {
        getView().showProgressBar(isShowProgress);

        resetModel.setSendCode(phone, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().setSendCode(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    public void setReset(boolean isShowProgress, String phone, String newPass, String code) {
        getView().showProgressBar(isShowProgress);

        // newPass arrives already encrypted by the activity, and the code comes last.
        resetModel.setResetPass(phone, newPass, code, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().setReset(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }
}
