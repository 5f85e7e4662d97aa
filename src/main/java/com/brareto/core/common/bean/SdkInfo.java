/*
 * Holds SDK-wide settings in one shared instance. It reads the app id, app key and debug flag
 * lazily from the application's manifest meta-data, gets the channel from ChannelUtils, and keeps
 * the package name and the current role info. Each meta-data getter caches its value once a read
 * gives a non-null result, so later calls skip the PackageManager lookup. A Context must be stored
 * in mContext before any meta-data getter or getUnionChannel runs, because those paths use it
 * directly; getInstance().init or getPackageName(Context) stores it.
 */
package com.brareto.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brareto.core.utils.ChannelUtils;
import com.brareto.core.utils.LogUtil;

/**
 * 渠道 SDK 配置信息类
 */
public class SdkInfo {

    /**
     * SDK 信息
     */
    private static final String UNION_APP_ID = "BG_APPID";
    /**
     * Like BG_APPID, these are meta-data key names, so the manifest entries must use exactly these
     * strings.
     */
    private static final String UNION_APP_KEY = "BG_APPKEY";
    private static final String UNION_DEBUG = "BRARETO_DEBUG";
    private static final String SDK_VERSION = "1.1.0";

    private static SdkInfo sInstance;
    private Context mContext;
    private String mUnionAppId;
    private String mUnionAppKey;
    private BgGameInfo mRoleInfo;

    /**
     * Stores the application context on the object it is called on and returns the shared instance
     * if one exists; otherwise it returns null and stores nothing. Calling it as
     * getInstance().init(context) makes both the same object.
     */
    public SdkInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    /**
     * SDK 版本号
     *
     * @return
     */
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * 获取 app_id
     *
     * @return
     */
    public String getAppId() {
        // A missing key leaves the field null, so the manifest is read again on the next call
        // until a value is found.
        if (mUnionAppId == null) {
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    /**
     * 获取 渠道id
     *
     * @return
     */
    public String getUnionChannel() {
        // Not cached: each call asks ChannelUtils again with the stored context.
        return ChannelUtils.getChannelSdk(mContext);
    }

    /**
     * AndroidManifest.xml 文件的 package 值
     */
    private String mPackageName;

    public String getPackageName(Context context) {
        // A stored context wins over the argument. When none is stored, the argument's application
        // context is also kept, which lets the meta-data getters work afterwards. With neither,
        // the result stays null and nothing is cached.
        if (mPackageName == null) {
            if (mContext != null) {
                mPackageName = mContext.getPackageName();
            } else if (context != null) {
                mContext = context.getApplicationContext();
                mPackageName = context.getPackageName();
            }
        }
        return mPackageName;
    }

    /**
     * Passes null, so this only returns a name after a context has been stored.
     */
    public String getPackageName() {
        return getPackageName(null);
    }


    /**
     * 获取是否为调试模式的开关
     *
     * @return true or false
     */
    private Boolean mDebugEnable;

    public boolean isDebugEnable() {
        // The Boolean is non-null after the first read, so the flag is read from the manifest
        // once; a missing key or failed lookup yields false.
        if (mDebugEnable == null) {
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        }
        return mDebugEnable;
    }

    /**
     * 获取 app_key, 用于加密算法
     *
     * @return
     */
    public String getUnionAppKey() {
        // Same lazy caching as getAppId; ServiceInfo.getSign appends this value to the text it
        // hashes.
        if (mUnionAppKey == null) {
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }

    private String mAnalysisId;


    private String getStringMetaData(String name) {
        String currentId = "";
        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                currentId = info.metaData.getString(name);
            } else {
                LogUtil.w("sdkinfo metaData is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return currentId;
    }

    private Integer getIntegerMetaData(String name) {
        int currentId = -1;
        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                currentId = info.metaData.getInt(name);
            } else {
                LogUtil.w("sdkinfo metaData is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return currentId;
    }

    private Boolean getBooleanMetaData(String name) {
        boolean currentId = false;
        ApplicationInfo info;
        try {
            info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                currentId = info.metaData.getBoolean(name);
            } else {
                LogUtil.w("sdkinfo metaData is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return currentId;
    }

    private String getMetaData(String name) {
        String currentId = null;
        ApplicationInfo info;
        try {
            info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                // Bundle.get plus String.valueOf accepts any value type, so a manifest value the
                // platform parses as the integer 10001 comes back as "10001", where
                // Bundle.getString would give null. A missing key, missing meta-data or
                // NameNotFoundException all yield null.
                Object value = info.metaData.get(name);
                currentId = value == null ? null : String.valueOf(value);
            } else {
                LogUtil.w("sdkinfo metaData is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return currentId;
    }

    /**
     * Null until setRoleInfo is called; while it is null, ServiceInfo.getRole fills the role
     * fields with empty strings.
     */
    public BgGameInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void setRoleInfo(BgGameInfo roleInfo) {
        this.mRoleInfo = roleInfo;
    }

}
