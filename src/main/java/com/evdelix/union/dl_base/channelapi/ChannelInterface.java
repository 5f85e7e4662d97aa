/*
 * Static front for the game's channel plug-in. The first call that passes an Activity creates the
 * plug-in from the EVDELIX_CHANNEL_API meta-data, stores the application context and sets the
 * plug-in's channel id. Later calls reuse that one instance. The getters read manifest meta-data
 * and package data through the stored context, so they need one Activity call first, such as init.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.LogUtil;

/**
 * The game's one door to its channel: the plug-in class named by the meta-data
 * EVDELIX_CHANNEL_API is created by name on first use, and every call is handed to it.
 */
public class ChannelInterface {

    /**
     * Created once and kept for the life of the process.
     */
    private static SingleSDKChannelAPI.SingleSDK sChannelSdk;
    /**
     * Set only when the plug-in is created, from the first activity's application context.
     */
    private static Context sContext;

    private static String getMetaData(String name) {
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data, or with the key missing, gives an empty string.
            // Numbers come back as text, so 1001 gives "1001".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static SingleSDKChannelAPI.SingleSDK sdk(Activity activity) {
        if (sChannelSdk == null) {
            sContext = activity.getApplicationContext();
            try {
                // A missing EVDELIX_CHANNEL_API gives an empty name, which Class.forName cannot
                // load, so the failure surfaces as IllegalStateException. The named class needs a
                // public no-argument constructor.
                sChannelSdk = (SingleSDKChannelAPI.SingleSDK) Class.forName(getMetaData("EVDELIX_CHANNEL_API")).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel plug-in not found", e);
            }
            // The channel id is read after creation, once sContext is set.
            sChannelSdk.mChannelId = getChannelID();
            LogUtil.d("channel plug-in " + sChannelSdk.getClass().getName());
        }
        return sChannelSdk;
    }

    public static String getGameId() {
        return getMetaData("EVDELIX_GAME_ID");
    }

    public static String getChannelID() {
        return getMetaData("EVDELIX_CHANNEL_ID");
    }

    public static String getGameChannelId() {
        return getMetaData("EVDELIX_GAME_CHANNEL_ID");
    }

    /**
     * Relies on sContext, so call it only after an Activity call has created the plug-in.
     */
    public static String getGameName() {
        return String.valueOf(sContext.getApplicationInfo().loadLabel(sContext.getPackageManager()));
    }

    public static String getGameVersion() {
        try {
            // Returns an empty string when the package cannot be found.
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void init(Activity activity, boolean isDebug, IDispatcherCb callback) {
        sdk(activity).init(activity, isDebug, callback);
    }

    public static void login(Activity activity, IDispatcherCb callback, IAccountActionListener listener) {
        sdk(activity).login(activity, callback, listener);
    }

    public static void exit(Activity activity, IDispatcherCb callback) {
        sdk(activity).exit(activity, callback);
    }

    public static void onCreate(Activity activity) {
        sdk(activity).onCreate(activity);
    }

    public static void onStart(Activity activity) {
        sdk(activity).onStart(activity);
    }

    public static void onResume(Activity activity) {
        // The plug-in gets no callback on resume.
        sdk(activity).onResume(activity, null);
    }

    public static void onPause(Activity activity) {
        sdk(activity).onPause(activity);
    }

    public static void onStop(Activity activity) {
        sdk(activity).onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        sdk(activity).onDestroy(activity);
    }

    public static void onRestart(Activity activity) {
        sdk(activity).onRestart(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        sdk(activity).onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk(activity).onActivityResult(activity, requestCode, resultCode, data);
    }
}
