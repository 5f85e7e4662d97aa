/*
 * Builds a one-line device text: maker, model and Android release, followed by the display's pixel
 * width and height from the resources' metrics.
 */
package com.evdelix.h5microdalanshell.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * Maker, model, Android version and screen size, for the log.
     */
    public static String getDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
