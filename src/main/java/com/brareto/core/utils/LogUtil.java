package com.brareto.core.utils;

import android.util.Log;

/**
 * SDK log: debug and warning lines follow the debug switch, errors are always written.
 */
public class LogUtil {

    private static final String TAG = "UnionSDK";

    /**
     * On by default, so debug and warning lines print until disableLog is called.
     */
    private static boolean sEnable = true;

    public static void enableLog() {
        sEnable = true;
    }

    public static void disableLog() {
        sEnable = false;
    }

    public static void d(String msg) {
        if (sEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (sEnable) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
