/*
 * Connects the model's network callback to the view. getHtml hands the URL to CreditMoXieModel,
 * then sends the raw response body to showSuccess and any error message to showFailure.
 */
package com.soldeto.inst.web.moxie;

import com.soldeto.inst.base.BasePresent;
import com.soldeto.inst.http.RetrofitCallBack;

public class CreditMoXiePresenter extends BasePresent<CreditMoXieView> {

    private CreditMoXieModel creditMoXieModel = new CreditMoXieModel();

    public void getHtml(String url) {
        creditMoXieModel.getHtml(url, new RetrofitCallBack() {
            @Override
            public void onSuccess(String body) {
                getView().showSuccess(body);
            }

            @Override
            public void onFailure(String message) {
                getView().showFailure(message);
            }
        });

    }
}
