/*
 * LoanPresenter sends submit and order-check success bodies here, while loan info goes to
 * showSuccess.
 */
package com.soldeto.inst.loan;

import com.soldeto.inst.base.BaseView;

/**
 * 借款view接口：提交结果和订单检查结果为原始返回内容
 */
public interface LoanView extends BaseView {

    void showSubmit(String body);

    void showOrderNumber(String body);
}
