/*
 * Wraps one private SharedPreferences file with generic put, get, remove, clear, contains and
 * getAll helpers, plus many named accessors for session and app state such as token, login flag,
 * user id, mobile, alias and push page data. put chooses the editor method from the value's
 * runtime type and get chooses the reader from the default value's type, so a key must be read
 * with a default of the type it was written with. Every write goes through
 * SharedPreferencesCompat, which calls apply by reflection and otherwise falls back to commit. The
 * named accessors all use MyApplication.getContext(), and several keys are the stored mobile
 * number itself, so setMobile must run before those are used.
 */
package com.soldeto.inst.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.soldeto.inst.base.MyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    /**
     * Every helper reads and writes this single file in MODE_PRIVATE, so clear() wipes every key
     * in it at once, including token and login state.
     */
    public static final String FILE_NAME = "share_soldeto_data";

    /**
     * 存储数据 String, int, boolean, float, long默认的几个类型
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, for example a Double 1.5, is stored as the string "1.5" and must be
            // read back with a String default; a null object throws NullPointerException here.
            editor.putString(key, object.toString());
        }

        // Where apply is used, the value is visible to get in this process right away but may
        // reach disk later.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type selects the reader: get(ctx, "x", 0) calls getInt and get(ctx, "x",
        // "") calls getString; a key stored with another type makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // A null default, or one of any other type such as Double, returns null without reading
        // the file.
        return null;
    }

    /**
     * 移除某一个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.clear();

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某一个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; it is null if Editor has no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * Prefers the asynchronous apply; when it was not found or the reflective call throws one
         * of the caught exceptions, the edit is written with the synchronous commit instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    /**
     * 保存token
     */
    public static void setToken(String value) {
        SPUtils.put(MyApplication.getContext(), "token", value);
    }

    /**
     * 取token
     */
    public static String getToken(String key) {
        // Unlike the other getters this takes the key as a parameter; isToken passes "token", the
        // key setToken writes.
        return String.valueOf(SPUtils.get(MyApplication.getContext(), key, ""));
    }

    /**
     * 保存是否登陆过
     */
    public static void setLogin(String login) {
        SPUtils.put(MyApplication.getContext(), "login", login);
    }

    /**
     * 是否登陆过
     */
    public static String getLogin() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "login", ""));
    }

    /**
     * 保存trid
     */
    public static void setTrid(String value) {
        SPUtils.put(MyApplication.getContext(), "trid", value);
    }

    /**
     * 取trid
     */
    public static String getTrid() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "trid", ""));
    }

    /**
     * 保存是否第一次安装
     */
    public static void setFirstInstall(String first) {
        SPUtils.put(MyApplication.getContext(), "first", first);
    }

    /**
     * 取保存是否第一次安装
     */
    public static String getFirstInstall() {
        // Returns "" when the key is absent, so isFirstInstall is true until setFirstInstall
        // stores a non-empty value.
        return (String) SPUtils.get(MyApplication.getContext(), "first", "");
    }

    /**
     * 保存userId
     */
    public static void setUserId(String userId) {
        SPUtils.put(MyApplication.getContext(), "userId", userId);
    }

    /**
     * 取保存userId
     */
    public static String getUserId() {
        return (String) SPUtils.get(MyApplication.getContext(), "userId", "");
    }

    /**
     * 保存mobile
     */
    public static void setMobile(String mobile) {
        SPUtils.put(MyApplication.getContext(), "mobile", mobile);
    }

    /**
     * 取保存mobile
     */
    public static String getMobile() {
        return (String) SPUtils.get(MyApplication.getContext(), "mobile", "");
    }

    /**
     * 保存alias
     */
    public static void setJPAlias(String alias) {
        // Writes the same "alias" key as setAlias, so the two setters overwrite each other's
        // value.
        SPUtils.put(MyApplication.getContext(), "alias", alias);
    }

    /**
     * 取保存alias
     */
    public static String getJPAlias() {
        return (String) SPUtils.get(MyApplication.getContext(), "alias", "");
    }

    /**
     * 保存银行卡ID
     */
    public static void setBankCardId(String bankCardId) {
        SPUtils.put(MyApplication.getContext(), "BankCardId", bankCardId);
    }

    /**
     * 取银行卡ID
     */
    public static String getBankCardId() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "BankCardId", ""));
    }

    /**
     * 保存是否绑定过银行卡
     */
    public static void setFirstBankCard(String firstBankCard) {
        SPUtils.put(MyApplication.getContext(), "FirstBankCard", firstBankCard);
    }

    /**
     * 是否第一次绑定银行卡
     */
    public static String getFirstBankCard() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "FirstBankCard", ""));
    }

    /**
     * 保存用户编号
     */
    public static void setGid(String gid) {
        SPUtils.put(MyApplication.getContext(), "gid", gid);
    }

    /**
     * 获取用户编号
     */
    public static String getGid() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "gid", ""));
    }

    /**
     * 记录百融的返回码时间（以手机号为key）
     */
    public static void setBaiRongLend(String date) {
        // The current mobile number is the key, so each phone number gets its own entry;
        // setFaceIdNumber uses the same key, so the two values overwrite each other.
        SPUtils.put(MyApplication.getContext(), getMobile(), date);
    }

    /**
     * 获取百融的返回码时间
     */
    public static String getBaiRongLend() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), getMobile(), ""));
    }

    /**
     * 记录同盾的返回码时间
     */
    public static void setTongDunLend(String date) {
        SPUtils.put(MyApplication.getContext(), "TongDun", date);
    }

    /**
     * 获取同盾的返回码时间
     */
    public static String getTongDunLend() {
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "TongDun", ""));
    }

    /**
     * 记录faceId的数值（以手机号为key）
     */
    public static void setFaceIdNumber(String faceIdNumber) {
        SPUtils.put(MyApplication.getContext(), getMobile(), faceIdNumber);
    }

    /**
     * 获取faceId的数值
     */
    public static String getFaceIdNumber() {
        // Reads the key shared with getBaiRongLend, so it returns whichever of the two setters
        // wrote last for this mobile number.
        return (String) SPUtils.get(MyApplication.getContext(), getMobile(), "");
    }

    /**
     * 记录极光推送 img_url
     */
    public static void setJPImgUrl(String img_url) {
        SPUtils.put(MyApplication.getContext(), "img_url", img_url);
    }

    /**
     * 获取极光推送 img_url
     */
    public static String getJPImgUrl() {
        return (String) SPUtils.get(MyApplication.getContext(), "img_url", "");
    }

    /**
     * 记录极光推送 go_page
     */
    public static void setJPGoPage(String goPage) {
        SPUtils.put(MyApplication.getContext(), "go_page", goPage);
    }

    /**
     * 获取极光推送 go_page
     */
    public static String getJPGoPage() {
        return (String) SPUtils.get(MyApplication.getContext(), "go_page", "");
    }

    /**
     * 记录极光推送 open_page
     */
    public static void setJPOpenPage(String openPage) {
        SPUtils.put(MyApplication.getContext(), "open_page", openPage);
    }

    /**
     * 获取极光推送 open_page
     */
    public static String getJPOpenPage() {
        return (String) SPUtils.get(MyApplication.getContext(), "open_page", "");
    }


    /**
     * 别名
     */
    public static void setAlias(String value) {
        SPUtils.put(MyApplication.getContext(), "alias", value);
    }

    /**
     * 别名
     */
    public static String getAlias(String key) {
        // Reads whatever key is passed; getAlias("alias") returns the value last written by
        // setAlias or setJPAlias.
        return String.valueOf(SPUtils.get(MyApplication.getContext(), key, ""));
    }

    /**
     * 判断当前时间是否已到记录的同盾时间
     */
    public static boolean isBairongLend() {
        // Compares against the value stored under "TongDun": true when nothing is stored or the
        // current time has reached it, so with a stored 1000 a current time of 999 gives false and
        // 1000 or later gives true. The stored text must parse as a long, otherwise parseLong
        // throws NumberFormatException.
        boolean isBairong;
        if (TextUtils.isEmpty(getTongDunLend())) {
            isBairong = true;
        } else {
            long current = Utils.getCurrentTime();
            long bairong = Long.parseLong(getTongDunLend());
            isBairong = !(current < bairong);
        }
        return isBairong;
    }

    /**
     * 判断FaceId记录的数值是否小于5
     */
    public static boolean isFaceIdFinish() {
        // True when no count is stored for this mobile number or the count is below 5: "4" gives
        // true and "5" gives false; a non-numeric value throws NumberFormatException.
        boolean isFaceId;
        if (TextUtils.isEmpty(getFaceIdNumber())) {
            isFaceId = true;
        } else {
            long faceIdCount = Long.parseLong(getFaceIdNumber());
            isFaceId = (faceIdCount < 5);
        }
        return isFaceId;
    }

    /**
     * 判断是否绑定过银行卡
     */
    public static boolean isFirstBankCard() {
        Log.e("SPUtils", "" + getFirstBankCard());
        // True while FirstBankCard is unset or empty, that is until setFirstBankCard stores a
        // non-empty value.
        return "".equals(getFirstBankCard()) || getFirstBankCard() == null;
    }


    /**
     * 判断是否是第一次安装
     */
    public static boolean isFirstInstall() {
        return "".equals(getFirstInstall()) || getFirstInstall() == null;
    }

    /**
     * 判断是否登陆过
     */
    public static boolean isLogin() {
        // True once setLogin has stored a non-empty value; clear() makes it false again.
        return !"".equals(getLogin()) && getLogin() != null;
    }


    /**
     * 记录点击立即还款
     */
    public static void setClickRepay(String clickRepay) {
        SPUtils.put(MyApplication.getContext(), "clickRepay", clickRepay);
    }

    /**
     * 获取点击立即还款
     */
    public static String getClickRepay() {
        return (String) SPUtils.get(MyApplication.getContext(), "clickRepay", "");
    }

    /**
     * 记录点击借款中
     */
    public static void setClickHas(String clickHas) {
        SPUtils.put(MyApplication.getContext(), "clickHas", clickHas);
    }

    /**
     * 获取点击借款中
     */
    public static String getClickHas() {
        return (String) SPUtils.get(MyApplication.getContext(), "clickHas", "");
    }

    /**
     * 判断是否登录
     */
    public static boolean isToken() {
        // Login is judged here by a non-empty token, independent of the "login" flag that isLogin
        // checks.
        return !"".equals(getToken("token")) && getToken("token") != null;
    }

    /**
     * 取保存的手机号
     */
    public static String getPhoneNum() {
        // Uses the key "phonenum", separate from the "mobile" key read by getMobile and used to
        // build the mobile-number keys.
        return String.valueOf(SPUtils.get(MyApplication.getContext(), "phonenum", ""));
    }

    /**
     * 保存手机号
     */
    public static void setPhoneNum(String value) {
        SPUtils.put(MyApplication.getContext(), "phonenum", value);
    }


}
