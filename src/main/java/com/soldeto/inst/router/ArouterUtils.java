/*
 * Turns route strings into Android Intents and starts them from the given Activity. A string
 * beginning with "http" opens WebLoadActivity with the address under "url". Any other string is
 * looked up in the routerMap held on MyApplication.application, so it must be a key there. The
 * one-, two- and three-parameter variants cut the route key off at the first '?' or '#' and copy
 * named query values, read with getValueByName, into extras of the same name. Separate helpers
 * open NoBackActivity and CreditMoXieActivity directly by class.
 */
package com.soldeto.inst.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldeto.inst.base.MyApplication;
import com.soldeto.inst.web.WebLoadActivity;
import com.soldeto.inst.web.moxie.CreditMoXieActivity;
import com.soldeto.inst.web.noback.NoBackActivity;

public class ArouterUtils {

    /**
     * 正常的跳转
     * @param activity
     * @param router
     */
    public static void startActivity(Activity activity, String router ) {
        Bundle bundle = new Bundle();
        Intent intent;

        // A prefix match on "http" already covers "https" addresses. Anything else is treated as a
        // route key.
        if (router.startsWith("http")||router.startsWith("https")) {

            intent = new Intent(activity, WebLoadActivity.class);
            bundle.putString("url",router);
            intent.putExtras(bundle);
        } else {
            // The whole string, including any query part, is used as the map key. Routes that
            // carry parameters go through the startOne/Two/Three variants, which strip the query
            // first.
            Class<?> activityClass = MyApplication.application.routerMap.get(router);

            if(router.contains(RouterApi.APPHOME_INDEX)){
                bundle.putString("changeId","0");
            }else if(router.contains(RouterApi.ORDER_LIST)){
                bundle.putString("changeId","1");
            }else if(router.contains(RouterApi.USER_SETTINGS)){
                bundle.putString("changeId","2");
            }

            intent = new Intent(activity, activityClass);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 带有参数的跳转
     * @param activity
     * @param router
     */
    public static void startActivity(Activity activity, String router , Bundle bundle) {

        // The caller's bundle is passed on unchanged, and router must equal a map key exactly; no
        // "http" check is made here.
        Class<?> activityClass = MyApplication.application.routerMap.get(router);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 无导航条跳转 H5界面
     * @param activity
     * @param router
     */
    public static void startWebActivity(Activity activity, String router ) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, NoBackActivity.class);
        // The page address travels under the key "NoBack", not "url", and it is never looked up in
        // routerMap.
        bundle.putString("NoBack",router);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 魔蝎跳转   带数据
     * @param activity
     * @param router
     */
    public static void startMoXieActivity(Activity activity, String router,Bundle bundle ) {
        Intent intent = new Intent(activity, CreditMoXieActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * 带有一个参数的跳转
     * @param activity
     * @param router
     */
    public static void startOneActivity(Activity activity, String router ,String one) {

        // After '?' becomes '#', element 0 is the path before the first '?' or '#'. For example,
        // "/Order/Repay?id=7" gives "/Order/Repay". The value is read from the untouched string,
        // and a missing name gives "".
        String[] routers=router.replace("?","#").split("#");
        String mOne=getValueByName(router,one);

        Class<?> activityClass = MyApplication.application.routerMap.get(routers[0]);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(one,mOne);
        activity.startActivity(intent);
    }

    /**
     * 带有两个参数的跳转
     * @param activity
     * @param router
     */
    public static void startTwoActivity(Activity activity, String router ,String one,String two) {
        // Same scheme as startOneActivity; each name is searched on its own, so their order in the
        // query does not matter.
        String[] routers=router.replace("?","#").split("#");
        String mOne=getValueByName(router,one);
        String mTwo=getValueByName(router,two);
        Class<?> activityClass = MyApplication.application.routerMap.get(routers[0]);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(one,mOne);
        intent.putExtra(two,mTwo);
        activity.startActivity(intent);
    }

    public static void startThreeActivity(Activity activity, String router ,String one,String two,String three) {
        String[] routers=router.replace("?","#").split("#");
        String mOne=getValueByName(router,one);
        String mTwo=getValueByName(router,two);
        String mThree=getValueByName(router,three);
        Class<?> activityClass = MyApplication.application.routerMap.get(routers[0]);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(one,mOne);
        intent.putExtra(two,mTwo);
        intent.putExtra(three,mThree);
        activity.startActivity(intent);
    }

    /**
     * 根据?后面的字符截取url参数
     * @param url  args
     * @param name  key
     * @return
     */
    public static String getValueByName(String url, String name) {

        // Returns "" when no pair matches, and also when name's pair exists but has nothing after
        // "=".
        String result = "";
        // Without a '?', indexOf returns -1 and the whole string is split. A pair matches when it
        // starts with "name=", and the first hit wins. For example, "p?a=1&b=2" with "b" gives "2".
        int index = url.indexOf("?");
        // Only the first '?' starts the query, so a later '?' stays inside a value, as in the
        // content parameter of LOAN_INDEX_URI.
        String query = url.substring(index + 1);
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            if (pair.startsWith(name + "=")) {
                // Everything after the first "=" is kept, and nothing is URL-decoded. For example,
                // "k=a=b" searched with "k" gives "a=b".
                result = pair.substring(name.length() + 1);
                break;
            }
        }
        return  result;
    }
}
