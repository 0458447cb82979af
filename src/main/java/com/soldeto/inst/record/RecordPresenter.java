/*
 * Bridges RecordModel and RecordView: getRecordList shows or hides the progress bar as asked, then
 * on either callback hides it and forwards the body or the message to the view.
 */
package com.soldeto.inst.record;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class RecordPresenter extends BasePresent<RecordView> {
    private RecordModel recordModel = new RecordModel();

    public void getRecordList(boolean isShowProgress) {
        getView().showProgressBar(isShowProgress);
        recordModel.getRecordList(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showProgressBar(false);
                getView().showSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showProgressBar(false);
                getView().showFailure(message);
            }
        });
    }
}
