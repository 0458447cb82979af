/*
 * Links StartActivity to StartModel. Each method starts a StartModel request and passes its result
 * to the view. A successful applyToken goes to showSuccess, a successful renewToken goes to the
 * view's renewToken, and either failure goes to showFailure.
 */
package com.soldeto.inst.ui.start;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class StartPresenter extends BasePresent<StartView>{

    private StartModel startModel;

    public StartPresenter() {
        startModel = new StartModel();
    }

    public void applyToken(){

        startModel.applyToken(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                // The view is fetched through getView() when the answer arrives, not when the
                // request starts.
                getView().showSuccess(body);
            }

            @Override
            public void onFailure(String msg) {
                getView().showFailure(msg);
            }
        });

    }

    public void renewToken(){

        startModel.renewToken(new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().renewToken(body);
            }

            @Override
            public void onFailure(String msg) {
                getView().showFailure(msg);
            }
        });

    }


}
