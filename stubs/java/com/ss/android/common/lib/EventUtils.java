/*
 * Stand-in for the Toutiao ad-attribution SDK's events (an ad service, not rebuilt): it logs each
 * event under the tag "EventUtils" and sends nothing.
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "register " + method + " " + success);
    }

    public static void setLogin(String method, boolean success) {
        Log.i(TAG, "login " + method + " " + success);
    }

    public static void setPurchase(String type, String name, String id, int amount, String channel,
                                   String currency, boolean success, int price) {
        Log.i(TAG, "purchase " + type + " " + name + " " + id + " " + amount + " " + channel + " "
                + currency + " " + success + " " + price);
    }
}
