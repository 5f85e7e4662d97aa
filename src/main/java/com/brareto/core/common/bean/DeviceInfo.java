/*
 * Collects device and app facts into one map: init reads the model, OS release, Android id,
 * package name and version name, and getExtraData or getExtraDataCopy hand that map out. One
 * shared instance keeps the application context, so init must run before the other instance
 * methods.
 */
package com.brareto.core.common.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 设备信息, sent to the server as extra_data.
 */
public class DeviceInfo {

    private static DeviceInfo sInstance;
    private Context mContext;
    private HashMap<String, Object> mExtraData;

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    /**
     * Each call builds a fresh map, so a map returned earlier by getExtraData keeps the old
     * values; mContext is set first because getVersionName reads it.
     */
    public DeviceInfo init(Context context) {
        mContext = context.getApplicationContext();
        mExtraData = new HashMap<>();
        mExtraData.put("device_model", Build.MODEL);
        mExtraData.put("os_version", Build.VERSION.RELEASE);
        mExtraData.put("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        mExtraData.put("package_name", mContext.getPackageName());
        mExtraData.put("version_name", getVersionName());
        return this;
    }

    public Map<String, Object> getExtraData() {
        // Returns the live map, so a caller's put changes what every later reader sees;
        // getExtraDataCopy is the one to add keys to.
        return mExtraData;
    }

    /**
     * A copy of the device map, for callers that add their own keys.
     */
    public HashMap<String, Object> getExtraDataCopy() {
        return new HashMap<>(mExtraData);
    }

    public String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppName() {
        return getAppName(mContext);
    }

    public String getVersionName() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
