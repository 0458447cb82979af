/*
 * Parses a server response string into a JSONObject and acts on two optional side fields before
 * handing the object back to the caller. A non-empty app_jpush object sets or clears a push tag or
 * alias through JPAlias, and a new alias is also saved through SPUtils. Only when app_jpush is
 * absent or empty is app_redirect checked: its url is routed to after a toast of the message and
 * code, and the calling activity is finished. getFailureStr separately turns a failed request's
 * Throwable into a user-facing message.
 */
package com.soldeto.inst.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldeto.inst.base.JPAlias;
import com.soldeto.inst.router.ArouterUtils;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Json返回值统一处理
 */

public class JsonAnalysisUtils {

    private static final String TAG = JsonAnalysisUtils.class.getSimpleName();

    /**
     * 解析接口返回的Json，并处理极光推送和页面跳转
     */
    public static JSONObject jsonAnalysis(Activity activity, String jsons) {
        // Stays null and is returned as null when jsons is not valid JSON, so callers must check
        // the result before use.
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsons);
            String code = obj.optString("code");
            String message = obj.optString("message");

            if(!TextUtils.isEmpty(obj.optString("app_jpush"))) {  //极光推送

                // A malformed app_jpush string throws here; the catch below swallows it and the
                // already-parsed obj is still returned.
                JSONObject obj_jp = new JSONObject(obj.optString("app_jpush"));
                // Only the first non-empty key among tag, remove_tag, alias and remove_alias is
                // acted on; for example {"tag":"a","alias":"b"} sets the tag and ignores the
                // alias.
                if (!TextUtils.isEmpty(obj_jp.optString("tag"))) {  //设置极光推送的TAG
                    String jpTag = obj_jp.optString("tag");
                    JPAlias.setJPTag(activity, jpTag);
                } else if (!TextUtils.isEmpty(obj_jp.optString("remove_tag"))) {  //清除极光推送TAG
                    String jpRTag = obj_jp.optString("remove_tag");
                    JPAlias.clearTag(activity);
                } else if (!TextUtils.isEmpty(obj_jp.optString("alias"))) {  //设置极光推送的ALIAS
                    String jpalias = obj_jp.optString("alias");
                    JPAlias.setJPAlias(activity, jpalias);
                    SPUtils.setJPAlias(jpalias);
                } else if (!TextUtils.isEmpty(obj_jp.optString("remove_alias"))) {  //清除极光推送ALIAS
                    String jpRAlias = obj_jp.optString("remove_alias");
                    JPAlias.clearAlias(activity);
                }
            }else if(!TextUtils.isEmpty(obj.optString("app_redirect"))) {  //页面跳转
                JSONObject obj_r = new JSONObject(obj.optString("app_redirect"));
                String url = obj_r.optString("url");
                Toast.makeText(activity, message + "(" + code + ")", Toast.LENGTH_SHORT).show();
                //跳转页面
                ArouterUtils.startActivity(activity, url);
                // Finishing after the route is started takes the current screen off the back
                // stack, so pressing back does not return to it.
                activity.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 根据请求异常获取错误提示
     */
    public static String getFailureStr(Throwable e) {
        String failureStr = null;
        if (e instanceof HttpException) {     // HTTP错误
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // Only 404 and 500 get a message; any other HTTP code, for example 403, leaves
            // failureStr null and the caller receives null.
            switch (code) {
                case 404:
                case 500:
                    failureStr = "服务器出错";
                    break;
                default:
                    break;
            }
        } else if (e instanceof UnknownHostException) {
            failureStr = "网络断开，请打开网络";
        } else if (e instanceof SocketException) {
            failureStr = "网络连接超时";
        } else {
            // Every other throwable, whatever its type, falls back to the retry-later message.
            failureStr = "请求超时,请稍后再试";
        }

        return failureStr;
    }

}
