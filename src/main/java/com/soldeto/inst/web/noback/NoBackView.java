/*
 * View contract for the no-back page, adding nothing to BaseView.
 */
package com.soldeto.inst.web.noback;

import com.soldeto.inst.base.BaseView;

public interface NoBackView extends BaseView {
}
