/*
 * Presenter for the no-back page, holding an empty NoBackModel.
 */
package com.soldeto.inst.web.noback;

import com.soldeto.inst.base.BasePresent;

public class NoBackPresenter extends BasePresent<NoBackView> {

    private NoBackModel noBackModel = new NoBackModel();
}
