/*
 * Repayment screen view contract, declaring nothing beyond BaseView.
 */
package com.soldeto.inst.record.repayment;

import com.soldeto.inst.base.BaseView;

public interface RepaymentView extends BaseView {
}
