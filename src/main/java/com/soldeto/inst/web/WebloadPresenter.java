/*
 * Presenter for the web screen; its single action passes a flag through to the view's progress
 * dialog.
 */
package com.soldeto.inst.web;

import com.soldeto.inst.base.BasePresent;

public class WebloadPresenter extends BasePresent<WebLoadView> {

    private WebLoadModel webLoadModel = new WebLoadModel();

    public void showWeb(boolean isShowProgress) {
        getView().showProgressBar(isShowProgress);

    }
}
