/*
 * Uploads one image's bytes under the given file name as a multipart form. The target is the
 * ocridcard endpoint at the URL from RetrofitUtils.getMegviiUrl(), not the app's own API path. The
 * raw result is reported through the callback.
 */
package com.soldeto.inst.credit.faceid;

import com.soldeto.inst.http.ApiService;
import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;

/**
 * Describe：旷视身份证识别
 */
public class LoadingModel {
    public void getIDMessage(byte[] mFile, String mFileName, final RetrofitCallBack callback) {
        RetrofitUtils.subscribe(RetrofitUtils.newInstence().create(ApiService.class)
                .getIdCardMessage(RetrofitUtils.getMegviiUrl() + "faceid/v3/ocridcard", RetrofitMap.getIDCard(mFile, mFileName)), callback);
    }
}
