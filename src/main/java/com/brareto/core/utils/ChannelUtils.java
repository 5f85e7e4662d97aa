/*
 * Reads the channel id from the app's manifest meta-data.
 */
package com.brareto.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelUtils {

    private static final String CHANNEL_KEY = "BG_CHANNEL";

    /**
     * 渠道 id, from the manifest meta-data BG_CHANNEL; "" when absent.
     */
    public static String getChannelSdk(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(CHANNEL_KEY) != null) {
                // String.valueOf also covers non-string meta-data, so a numeric value such as 1001
                // comes back as "1001"; a missing Bundle or key falls through to "".
                return String.valueOf(metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getChannelSdk " + e.getMessage());
        }
        return "";
    }
}
