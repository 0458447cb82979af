/*
 * Fetches the H5 import page from Credit/H5, passing url into RetrofitMap.getHtml; the raw
 * response goes to the callback.
 */
package com.soldeto.inst.web.moxie;

import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * H5导入页面的html
 */
public class CreditMoXieModel {

    public void getHtml(String url, RetrofitCallBack callBack) {
        RetrofitUtils.request("Credit/H5", RetrofitMap.getHtml(url), callBack);
    }
}
