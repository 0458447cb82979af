/*
 * Adds showBack, the back-side ID recognition callback, to BaseView.
 */
package com.soldeto.inst.credit.faceid;

import com.soldeto.inst.base.BaseView;

/**
 * Describe人脸识别
 */

public interface LoadingView extends BaseView {
    public void showBack(String result);
}
