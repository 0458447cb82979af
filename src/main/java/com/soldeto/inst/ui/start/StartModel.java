/*
 * Requests a token from Token/Apply with RetrofitMap.getToken() parameters, or renews it through
 * Token/Renew with RetrofitMap.getRenewToken(). Both pass the raw response to the callback.
 */
package com.soldeto.inst.ui.start;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * 申请和更新token
 */
public class StartModel {

    public void applyToken(RetrofitCallBack callBack) {
        RetrofitUtils.request("Token/Apply", RetrofitMap.getToken(), callBack);
    }

    public void renewToken(RetrofitCallBack callBack) {
        RetrofitUtils.request("Token/Renew", RetrofitMap.getRenewToken(), callBack);
    }
}
