/*
 * Keeps a static list of activities so they can be finished all together or by class. Entries stay
 * until one of the finish methods removes them, and adding the same activity twice stores it
 * twice.
 */
package com.soldeto.inst.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存打开的Activity，用于统一关闭
 */
public class CacheActivity {
    public static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有缓存的Activity
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 关闭缓存中指定类的Activity
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        // Walks backwards so remove(i) does not shift entries not yet checked. getClass().equals
        // matches the exact class only, not subclasses.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).getClass().equals(cls)) {
                activityList.remove(i).finish();
            }
        }
    }
}
