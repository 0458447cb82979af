/*
 * Callbacks through which CreditListPresenter hands raw response bodies for the credit list, moxie
 * and submit requests to the screen.
 */
package com.soldeto.inst.credit.creditlist;

import com.soldeto.inst.base.BaseView;

/**
 * Describe：资信评估
 */

public interface CreditListView extends BaseView {
    public void showCreditList(String creditListResult);

    public void showMoXie(String moxieResult);

    public void showUserId(String userIdResult);

    public void showSubmit(String submitResult);
}
