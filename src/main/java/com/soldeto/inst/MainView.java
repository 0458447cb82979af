package com.soldeto.inst;

import com.soldeto.inst.base.BaseView;

/**
 * 主界面view接口
 */
public interface MainView extends BaseView {
}
