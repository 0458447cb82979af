/*
 * Sends the two password-reset requests: User/SendCode with only the mobile, and
 * User/ResetPassword with the mobile, new password and code. Each result goes to the given
 * callback on the main thread.
 */
package com.soldeto.inst.reset;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * Describe：找回密码
 */
public class ResetModel {

    public void setSendCode(String phone, RetrofitCallBack callBack) {
        RetrofitUtils.request("User/SendCode", RetrofitMap.getSendCode(phone), callBack);
    }

    public void setResetPass(String phone, String newPass, String code, RetrofitCallBack callBack) {
        RetrofitUtils.request("User/ResetPassword", RetrofitMap.getResetPass(phone, newPass, code), callBack);
    }
}
