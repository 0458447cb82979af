/*
 * Forwards credit-assessment requests from the view to CreditListModel and routes each reply back
 * to CreditListView. Every public method sends one request with an anonymous RetrofitCallBack, and
 * both success and failure land on the view held by BasePresent. The three methods that show a
 * progress bar when they start also hide it in both callbacks. The step call and the first moxie
 * call show no progress bar, so the view gets only the result or the failure message. Response
 * bodies pass through unparsed, so the view does the parsing.
 */
package com.soldeto.inst.credit.creditlist;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

/**
 * Describe：资信评估
 */

public class CreditListPresenter extends BasePresent<CreditListView> {
    /**
     * Created with the presenter and reused for every request it sends.
     */
    private CreditListModel creditListModel = new CreditListModel();

    //资信评估项目列表
    public void getCreditList(boolean isShowProgress, String changeRequest) {
        // The caller chooses whether the dialog is shown; both callbacks below still call
        // showProgressBar(false).
        getView().showProgressBar(isShowProgress);
        creditListModel.creditList(changeRequest, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().showCreditList(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    //资信评估Step
    public void getCreditStep() {
        creditListModel.creditStep(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                // Step results go to the showSuccess callback inherited through BaseView, not to a
                // method declared in CreditListView.
                getView().showSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showFailure(message);
            }
        });
    }

    //魔蝎接口1
    public void moxieSubmit(String action, String taskId) {
        creditListModel.moxieSubmit(action, taskId, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showMoXie(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showFailure(message);
            }
        });
    }

    //魔蝎接口2
    public void moxieUserId(boolean isShowProgress, String userId, String action) {
        getView().showProgressBar(isShowProgress);
        creditListModel.moxieUserId(userId,action, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().showUserId(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    //提交资信评估项目列表
    public void creditSubmit(boolean isShowProgress){
        getView().showProgressBar(isShowProgress);
        creditListModel.creditSubmit(new RetrofitCallBack() {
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

}
