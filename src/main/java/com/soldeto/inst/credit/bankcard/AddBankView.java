/*
 * Callbacks the presenter calls with each request's raw response body.
 */
package com.soldeto.inst.credit.bankcard;

import com.soldeto.inst.base.BaseView;

public interface AddBankView extends BaseView {

    void sendCode(String data);

    void addBankCard(String data);

    void changeCard(String data);
}
