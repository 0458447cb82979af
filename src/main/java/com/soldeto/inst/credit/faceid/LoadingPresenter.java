/*
 * Sends one ID-card image and its file name through LoadingModel and returns the recognition reply
 * to LoadingView. The side argument picks the callback: 0 goes to showSuccess, 1 goes to showBack,
 * and any other value gets no result, though the progress bar is still hidden.
 */
package com.soldeto.inst.credit.faceid;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

/**
 * Describe人脸识别
 */

public class LoadingPresenter extends BasePresent<LoadingView> {
    private LoadingModel loadingModel = new LoadingModel();

    public void getIDMessage(boolean isShowProgress, byte[] mFile, String mFileName, int side) {
        getView().showProgressBar(isShowProgress);
        loadingModel.getIDMessage(mFile,mFileName,new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                if (side == 0) {
                    getView().showSuccess(body);
                } else if (side == 1) {
                    getView().showBack(body);
                }
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }
}
