/*
 * Links LoginActivity and LoginModel. It shows the progress bar if asked and sends the login
 * request. In either callback it hides the bar before passing the raw body to setLogin or the
 * message to showFailure, always on the main thread.
 */
package com.soldeto.inst.login;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

/**
 * Describe：登录
 */

public class LoginPresenter extends BasePresent<LoginView> {

    private LoginModel loginModel = new LoginModel();

    /**
     * pass arrives already encrypted by the activity and is passed through unchanged.
     */
    public void setLogin(boolean isShowProgress, String phone, String pass) {
        getView().showProgressBar(isShowProgress);

        loginModel.setLogin(phone, pass, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().setLogin(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }
}
