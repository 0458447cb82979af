/*
 * Adds no members to BaseView; CreditMoXieActivity implements it and returns itself from
 * createView.
 */
package com.soldeto.inst.web.moxie;

import com.soldeto.inst.base.BaseView;

public interface CreditMoXieView extends BaseView {
}
