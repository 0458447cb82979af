/*
 * View type for the settled-records list that adds no methods to BaseView.
 */
package com.soldeto.inst.record.hasclear;

import com.soldeto.inst.base.BaseView;

public interface HasClearView extends BaseView {
}
