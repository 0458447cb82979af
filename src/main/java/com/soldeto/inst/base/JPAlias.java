/*
 * Sets or clears the JPush tag and alias for this device. Every call first increments the shared
 * static sequence counter, so consecutive requests in one process never reuse a sequence number.
 */
package com.soldeto.inst.base;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

/**
 * 极光推送的TAG和ALIAS
 */
public class JPAlias {
    private static int sequence = 0;

    public static void setJPTag(Context context, String tag) {
        // Only one tag is passed, wrapped as a one-element set.
        JPushInterface.setTags(context, ++sequence, Collections.singleton(tag));
    }

    public static void clearTag(Context context) {
        JPushInterface.cleanTags(context, ++sequence);
    }

    public static void setJPAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public static void clearAlias(Context context) {
        JPushInterface.deleteAlias(context, ++sequence);
    }
}
