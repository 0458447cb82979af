/*
 * Adds no members to BaseView; WebLoadActivity implements it and returns itself from createView.
 */
package com.soldeto.inst.web;

import com.soldeto.inst.base.BaseView;

public interface WebLoadView extends BaseView {
}
