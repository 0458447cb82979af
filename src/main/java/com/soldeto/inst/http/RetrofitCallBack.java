/*
 * Outcome of one request: the raw response body on success, or a displayable message on failure.
 */
package com.soldeto.inst.http;

/**
 * 请求结果回调：成功时为原始返回内容，失败时为提示文字
 */
public interface RetrofitCallBack {

    void onSuccess(String body);

    void onFailure(String message);
}
