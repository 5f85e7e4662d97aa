/*
 * Sends debug and error lines to Android's log under one fixed tag.
 */
package com.evdelix.union.dl_common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "EvdelixUnion";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
