/*
 * Adds the liveness-result callback to the BaseView callbacks that UploadPresenter calls.
 */
package com.soldeto.inst.credit.upload;

import com.soldeto.inst.base.BaseView;

public interface UploadView extends BaseView {
    /**
     * 活体检测显示
     */
    public void showLiveness(String body);
}
