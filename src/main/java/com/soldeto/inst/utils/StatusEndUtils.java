/*
 * Helpers for web pages and order screens: isEnd recognises URLs ending in a #jump= fragment,
 * routes to the home or order-list screen for two of them and reports whether the URL was handled.
 * isSameHost compares the hosts of two URLs, while getOrderStatus and getNameIcon map server
 * strings to display text and drawable resources.
 */
package com.soldeto.inst.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.soldeto.inst.R;
import com.soldeto.inst.router.ArouterUtils;
import com.soldeto.inst.router.RouterApi;

/**
 * WebView跳转和状态
 */

public class StatusEndUtils {

    public static boolean isEnd(Context context, String url) {
        // Returns true for any of the four recognised endings and false otherwise; matching is on
        // the URL's end, so "...#jump=yes&x=1" is not recognised.
        boolean isEnd = false;
        if (url.endsWith("#jump=yes") || url.endsWith("#jump=no")) {
            isEnd = true;
        } else if (url.endsWith("#jump=InstHome")) {
            //跳转首页
            isEnd = true;
            // The cast means callers must pass an Activity for the two routing endings; any other
            // Context throws ClassCastException here.
            ArouterUtils.startActivity((Activity) context, RouterApi.APPHOME_INDEX_ROUTER);
            CacheActivity.finishActivity();

        } else if (url.endsWith("#jump=InstBorrowList")) {
            //跳转我的借款
            isEnd = true;
            ArouterUtils.startActivity((Activity) context, RouterApi.ORDER_LIST_ROUTER);
            CacheActivity.finishActivity();
        }
        return isEnd;
    }

    /**
     * 只有与本页同一主机的链接留在带JS接口和app-info头的WebView里，其它交给外部浏览器
     */
    public static boolean isSameHost(String url, String pageUrl) {
        // A pageUrl with no host, such as a relative path, gives null and the result is false even
        // when url has no host either.
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equals(Uri.parse(url).getHost());
    }


    public static String getOrderStatus(String status) {

        // Switching on a String requires status to be non-null; a null status throws
        // NullPointerException.
        switch (status) {
            case "init":
                return "审核中";
            case "ready":
                return "审核中";
            case "pass":
                return "审核中";
            case "reject":
                return "审核失败";
            case "pay_in":
                return "审核中";
            case "paid":
                // Returned as literal text; the N, M and m placeholders are not filled in here.
                return "N月M日应还m元";
            case "actrepay_in":
                return "还款处理中";
            case "deduct_succ":
                return "还款处理中";
            case "deduct_fail":
                return "还款处理中";
            case "closed":
                return "订单关闭";
            case "repay_in":
                return "还款处理中";
            case "pay_fail":
                return "审核中";
            case "overdue_in":
                return "已逾期";
            case "overdue_succ":
                return "已结清";
            case "overdue_fail":
                return "已逾期";
            case "overdue_actrepay_in":
                return "还款处理中";
            case "overdue_actrepay_fail":
                return "还款处理中";
            case "overdue_deduct_succ":
                return "还款处理中";
            case "repay_succ":
                return "已结清";
        }
        // Any unlisted status, for example an empty string, falls back to the same text as the
        // under-review states.
        return "审核中";
    }


    public static int getNameIcon(String name) {
        int icon = 0;
        switch (name) {
            case "app://app.inst/CreditInfo/List":
                icon = R.drawable.icon_sxgl;
                break;
            case "app://app.inst/BankCard/Change":
                icon = R.drawable.icon_ghyhk;
                break;
            case "app://app.inst/User/ResetPassword":
                icon = R.drawable.icon_xgmm;
                break;
            case "app://app.inst/User/Call":
                icon = R.drawable.icon_kfdh;
                break;
            default:
                break;
        }
        return icon;
    }
}
