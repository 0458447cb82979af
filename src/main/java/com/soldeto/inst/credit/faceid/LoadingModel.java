package com.soldeto.inst.credit.faceid;

import com.soldeto.inst.http.ApiService;
import com.soldeto.inst.http.RetrofitCallBack;
import com.soldeto.inst.http.RetrofitMap;
import com.soldeto.inst.http.RetrofitUtils;
import com.soldeto.inst.utils.JsonAnalysisUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Describe：旷视身份证识别
 */
public class LoadingModel {
    public void getIDMessage(byte[] mFile, String mFileName, final RetrofitCallBack callback) {
        RetrofitUtils.newInstence().create(ApiService.class).getIdCardMessage(RetrofitUtils.getMegviiUrl() + "faceid/v3/ocridcard", RetrofitMap.getIDCard(mFile, mFileName))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            callback.onSuccess(value.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(JsonAnalysisUtils.getFailureStr(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
