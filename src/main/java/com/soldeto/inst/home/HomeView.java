package com.soldeto.inst.home;

import com.soldeto.inst.base.BaseView;

/**
 * 首页view接口
 */

public interface HomeView extends BaseView{
}
