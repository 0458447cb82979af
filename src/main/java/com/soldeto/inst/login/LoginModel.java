/*
 * Sends the login request to User/Login, with parameters built by RetrofitMap.getLogin from the
 * mobile and the already-encrypted password.
 */
package com.soldeto.inst.login;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * Describe：登录
 */
public class LoginModel {

    public void setLogin(String phone, String pass, RetrofitCallBack callBack) {
        RetrofitUtils.request("User/Login", RetrofitMap.getLogin(phone, pass), callBack);
    }
}
