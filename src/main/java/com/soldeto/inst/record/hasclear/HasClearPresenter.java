package com.soldeto.inst.record.hasclear;

import android.text.TextUtils;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class HasClearPresenter extends BasePresent<HasClearView> {
    private HasClearModel hasClearModel = new HasClearModel();

    /**
     * last_id is the paging cursor passed to the model. An empty body is dropped, so the view gets
     * no call at all, not even one to hide the progress bar; a failure always hides it.
     */
    public void getHasClearrecord(String last_id, boolean isShowProgress) {
        getView().showProgressBar(isShowProgress);
        hasClearModel.getHasClearRecord(last_id, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                if (!TextUtils.isEmpty(body)) {
                    getView().showProgressBar(false);
                    getView().showSuccess(body);
                }
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                if (!TextUtils.isEmpty(message)) {
                    getView().showFailure(message);
                }
            }
        });
    }
}
