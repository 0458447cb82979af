/*
 * Callbacks a presenter uses to deliver a raw response string, an error message, or a show or hide
 * request for the loading indicator.
 */
package com.soldeto.inst.base;

/**
 * 所有View的基础接口：请求结果、失败提示和加载框
 */
public interface BaseView {

    void showSuccess(String result);

    void showFailure(String message);

    void showProgressBar(boolean isShow);
}
