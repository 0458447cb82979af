package com.soldeto.inst.login;

import com.soldeto.inst.base.BaseView;

/**
 * Describe：登录
 */

public interface LoginView extends BaseView {

    /**
     * Receives the raw response body of the login request.
     */
    void setLogin(String body);
}
