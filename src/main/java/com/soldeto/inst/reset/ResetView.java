/*
 * Callbacks that carry the raw response bodies of both requests.
 */
package com.soldeto.inst.reset;

import com.soldeto.inst.base.BaseView;

/**
 * Describe：找回密码
 */

public interface ResetView extends BaseView {

    void setSendCode(String body);

    void setReset(String body);
}
