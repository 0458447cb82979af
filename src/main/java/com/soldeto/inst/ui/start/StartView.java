/*
 * Declares the start screen's view contract, adding a callback for renewed-token response bodies.
 */
package com.soldeto.inst.ui.start;

import com.soldeto.inst.base.BaseView;

public interface StartView extends BaseView{

    void renewToken(String body);
}
