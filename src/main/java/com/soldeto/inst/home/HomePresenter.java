package com.soldeto.inst.home;

import com.soldeto.inst.base.BasePresent;

/**
 * 首页presenter
 */
public class HomePresenter extends BasePresent<HomeView> {
}
