/*
 * Requests the home-screen configuration from AppMain/Index with an empty data object and passes
 * the response to the caller's callback.
 */
package com.soldeto.inst;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * 首页配置
 */
public class MainModel {

    public void getMainMessage(RetrofitCallBack callBack) {
        RetrofitUtils.request("AppMain/Index", RetrofitMap.getMainMessage(), callBack);
    }
}
