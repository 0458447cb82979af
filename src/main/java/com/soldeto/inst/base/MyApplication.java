/*
 * Stores itself in a static field on creation, so code without a Context can still reach one. It
 * also fills a map from route strings to the activity classes that open them. Both are set in
 * onCreate, so reading them before the application is created gives null or an empty map.
 */
package com.soldeto.inst.base;

import android.app.Application;
import android.content.Context;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.credit.bankcard.AddBankActivity;
import com.soldeto.inst.credit.creditlist.CreditListActivity;
import com.soldeto.inst.credit.faceid.LoadingActivity;
import com.soldeto.inst.login.LoginActivity;
import com.soldeto.inst.reset.ResetPassActivity;
import com.soldeto.inst.router.RouterApi;
import com.soldeto.inst.ui.start.StartActivity;
import com.soldeto.inst.web.WebLoadActivity;
import com.soldeto.inst.web.moxie.CreditMoXieActivity;
import com.soldeto.inst.web.noback.NoBackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Application：全局Context和路由表
 */
public class MyApplication extends Application {
    public static MyApplication application;
    /**
     * Several routes share a target. Home index, order list and user settings all open
     * MainActivity. Adding and changing a bank card both open AddBankActivity, which tells the two
     * apart by its typeView extra.
     */
    public Map<String, Class<?>> routerMap = new HashMap<>();

    public static Context getContext() {
        // Returns null until onCreate has run.
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        routerMap.put(RouterApi.APPHOME_INDEX_ROUTER, MainActivity.class);
        routerMap.put(RouterApi.ORDER_LIST_ROUTER, MainActivity.class);
        routerMap.put(RouterApi.USER_SETTINGS_ROUTER, MainActivity.class);
        routerMap.put(RouterApi.USER_RESETPASSWORD_ROUTER, ResetPassActivity.class);
        routerMap.put(RouterApi.CREDITINFO_LIST_ROUTER, CreditListActivity.class);
        routerMap.put(RouterApi.CREDIT_FACEIDCHECK_ROUTER, LoadingActivity.class);
        routerMap.put(RouterApi.INST_WEB_ROUTER, WebLoadActivity.class);
        routerMap.put(RouterApi.CREDIT_NOBACK_ROUTER, NoBackActivity.class);
        routerMap.put(RouterApi.CREDIT_H5_ROUTER, CreditMoXieActivity.class);
        routerMap.put(RouterApi.INST_START_ROUTER, StartActivity.class);
        routerMap.put(RouterApi.USER_LOGIN_ROUTER, LoginActivity.class);
        routerMap.put(RouterApi.BANKCARD_ADD_ROUTER, AddBankActivity.class);
        routerMap.put(RouterApi.BANKCARD_CHANGE_ROUTER, AddBankActivity.class);
    }
}
