/*
 * Connects MainActivity to MainModel. getMainMessage asks the model for the main configuration and
 * forwards the raw reply body or the error message to the view.
 */
package com.soldeto.inst;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class MainPresenter extends BasePresent<MainView> {
    private MainModel mainModel = new MainModel();

    public void getMainMessage(boolean isShowProgress) {
        // The progress dialog is shown only when requested, but it is hidden before both success
        // and failure are delivered.
        if (isShowProgress) getView().showProgressBar(isShowProgress);
        mainModel.getMainMessage(new RetrofitCallBack() {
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
}
