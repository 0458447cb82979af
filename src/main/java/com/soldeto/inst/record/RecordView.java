/*
 * View type for the record screen that adds no methods to BaseView.
 */
package com.soldeto.inst.record;

import com.soldeto.inst.base.BaseView;

public interface RecordView extends BaseView {
}
