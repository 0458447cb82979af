/*
 * Drives the add-bank-card screen. Each public method shows or hides the progress bar as asked,
 * hands the request to one shared AddBankModel, and routes the model's callback back to the view.
 * Every success and failure path first calls showProgressBar(false). A success then passes the raw
 * body string to the view method that matches the request, and a failure passes its message to
 * showFailure.
 */
package com.soldeto.inst.credit.bankcard;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class AddBankPresenter extends BasePresent<AddBankView> {

    /**
     * Created with the presenter and reused by all four requests.
     */
    private AddBankModel addBankModel = new AddBankModel();

    public void getBankList(boolean isShowProgress) {
        // If false is passed, the bar stays hidden, but both callbacks still call
        // showProgressBar(false).
        getView().showProgressBar(isShowProgress);
        addBankModel.getBankList(new RetrofitCallBack() {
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

    public void sendCode(boolean isShowProgress, String phone) {
        getView().showProgressBar(isShowProgress);
        addBankModel.sendCode(phone, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                // A code success goes to the view's sendCode, not to showSuccess.
                getView().sendCode(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    /**
     * The arguments go to the model unchanged and in the same order, with no checks here.
     */
    public void addBankCard(boolean isShowProgress, String mobile, String no, String id, String name, String identity) {
        getView().showProgressBar(isShowProgress);
        addBankModel.addBankCard(mobile, no, id, name, identity, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().addBankCard(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }

    /**
     * Unlike addBankCard, this takes a code and no name or identity, in the order the model's
     * changeCard expects.
     */
    public void changeCard(boolean isShowProgress, String mobile, String no, String code, String id) {
        getView().showProgressBar(isShowProgress);
        addBankModel.changeCard(mobile, no, code, id, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().changeCard(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }
}
