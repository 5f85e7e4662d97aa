/*
 * Carries out the work behind UnionSDK's calls, and init must run first. It stores the context,
 * requests missing permissions, loads SdkInfo and DeviceInfo, sets logging and login preferences,
 * starts a UI service and swaps in a custom font by reflection. It then sends an activation
 * request and loads notice text. login, pay, exit and notice open screens through UiAction, and
 * login goes ahead only once init has filled the fields isSDKInit checks. The inner callback
 * classes wrap the game's callbacks and deliver results on the UI thread of the Activity held in
 * mContext, which is cast to Activity there.
 */
package com.brareto.core.action;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.brareto.core.UnionApplication;
import com.brareto.core.common.bean.DeviceInfo;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.SdkInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.httpServer.AccountHttpHelper;
import com.brareto.core.interfaces.ExitCallBack;
import com.brareto.core.interfaces.ILogicAction;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginResponse;
import com.brareto.core.server.pay.PayManager;
import com.brareto.core.server.push.PushManager;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.core.utils.TimeUtil;
import com.brareto.core.utils.UiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogicAction implements ILogicAction {

    private Context mContext;
    private SdkInfo mSdkInfo;
    private DeviceInfo mDeviceInfo;
    /**
     * Integer.MAX_VALUE - 1, i.e. 2147483646; passed as the notice screen's request code and
     * compared in UnionSDK.onActivityResult to start login.
     */
    public static int NOTICE_REQUEST_CODE = Integer.MAX_VALUE - 1;


    public LogicAction() {

    }


    /**
     * 初始化SDK
     *
     * @param context
     * @param initInnerCallback
     */
    @Override
    public void init(Context context, UnionCallBack initInnerCallback) {
        // Stored first because isSDKInit and the inner callbacks read it; InitInnerCallback,
        // handed to activate below, casts it to Activity.
        mContext = context;
        checkAndRequestPermission(context);
        mSdkInfo = SdkInfo.getInstance().init(context.getApplicationContext());
        mDeviceInfo = DeviceInfo.getInstance().init(context.getApplicationContext());
        // Logging follows SdkInfo's debug flag, so this comes after SdkInfo is loaded.
        setDebugMode(mSdkInfo.isDebugEnable());
        // Every init resets is_login to false and turns is_remember_password on.
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_login", false);
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_remember_password", true);
        setHttpsCertificates(context);
        startService(context);
        replaceFont(context);
        // The init callback travels with the activation request; this method never calls it
        // directly.
        activate(initInnerCallback);
        new PushManager().loadNoticeInfo();
    }

    private void setHttpsCertificates(Context context) {
    }

    /**
     * 设置调试模式
     *
     * @param debug
     */
    private void setDebugMode(boolean debug) {
        if (debug) {
            LogUtil.d("UnionSDK had open debug model");
            //开启调试模式
            LogUtil.enableLog();
        } else {
            LogUtil.d("UnionSDK had close debug model");
            //关闭调试模式
            LogUtil.disableLog();
        }
    }

    /**
     * 启动UI服务
     *
     * @param context
     */
    private void startService(Context context) {
        try {
            // Looks the class up by name; if it is absent or the call fails, the exception is
            // printed and init continues.
            Class<?> clazz = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = clazz.getDeclaredMethod("startService", Context.class);

            // 获取实例 ,需要调用的类存在无参构造。
            method.invoke(clazz.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the static Typeface.SERIF with fonts/fz.ttf from the app's assets, so text drawn
     * with the serif family uses it; a missing asset or a blocked field access is printed and
     * ignored.
     */
    private void replaceFont(Context context) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/fz.ttf");
            Field field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, regular);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活
     *
     * @param initInnerCallback
     */
    private void activate(UnionCallBack initInnerCallback) {

        // The request body has two levels: app_data holds the app id, channel, action_type "start"
        // and a Unix time string, and extra_data holds DeviceInfo's extra data.
        Map<String, Object> appData = new HashMap<>();
        appData.put("union_app_id", SdkInfo.getInstance().getAppId());
        appData.put("union_channel", SdkInfo.getInstance().getUnionChannel());
        appData.put("action_type", "start");
        appData.put("time", TimeUtil.unixTimeString());

        Map<String, Object> params = new HashMap<>();
        params.put("extra_data", DeviceInfo.getInstance().getExtraData());
        params.put("app_data", appData);

        AccountHttpHelper.getInstance().activate(params, initInnerCallback);

    }

    /**
     * 初始化的时候检查权限
     *
     * @param context
     */
    private void checkAndRequestPermission(Context context) {
        // Only permissions not yet granted are collected. Example: if only WRITE_EXTERNAL_STORAGE
        // is missing, UiUtil is asked for that one, and with both granted nothing is requested.
        List<String> permissionList = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) permissionList.add(Manifest.permission.READ_PHONE_STATE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionList.size() == 0) {
            return;
        } else {
            /**
             * 提示用户授权
             */
            UiUtil.requestSelfPermission(context, permissionList.toArray(new String[permissionList.size()]));
        }
    }


    @Override
    public void login(Context context, UnionCallBack<LoginResponse> loginInnerCallback) {
        // Refuses login before init; the failure goes straight to the given callback on the
        // calling thread.
        if (isSDKInit()) {
            LogUtil.d("UnionSDK invokeLoginUI");
            new UiAction().invokeLoginUI(context);
        } else {
            String msg = "UnionSDK not init yet";
            LogUtil.e(msg);
            loginInnerCallback.onFailure(msg);
        }
    }

    @Override
    public void logout(Context context, UnionCallBack unionCallBack) {
        // Reads is_login through the application context, not the argument; success is reported
        // with null data.
        if (PreferenceUtil.getBoolean(UnionApplication.getContext(), "is_login")) {
            LogUtil.d("UnionSDK logout onSuccess");
            unionCallBack.onSuccess(null);
        } else {
            LogUtil.d("UnionSDK logout onFailure");
            unionCallBack.onFailure("没有登录");
        }
    }

    @Override
    public void pay(Context context, UnionUserInfo userInfo, PayInfo payInfo) {
        LogUtil.d("UnionSDK invokePayUI");

        // PayManager is given the user and order before the pay screen opens.
        PayManager.getInstance().init(userInfo, payInfo);
        new UiAction().invokeNewPayUI(context, userInfo, payInfo);

    }

    @Override
    public void exit(Context context) {
        LogUtil.d("UnionSDK invokeExitUI");
        // Replaces the stored context so ExitInnerCallback broadcasts from, and posts to, the
        // activity that asked to exit.
        mContext = context;
        new UiAction().invokeExitUI(context);
    }


    @Override
    public void notice(Context context, int requestCode) {


        new UiAction().invokeNoticeUI(context, requestCode);

    }

    /**
     * True only after init has set all three fields; exit sets only mContext, which is not enough.
     */
    private boolean isSDKInit() {
        return mContext != null && mSdkInfo != null && mDeviceInfo != null;
    }


    /**
     * Wraps the game's init callback; both results are run through runOnUiThread on mContext.
     */
    public class InitInnerCallback implements UnionCallBack {

        private UnionCallBack unionCallBack;

        public InitInnerCallback(UnionCallBack initInnerCallback) {

            unionCallBack = initInnerCallback;
        }

        @Override
        public void onSuccess(Object t) {
            LogUtil.d("InitInnerCallback onSuccess");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("InitInnerCallback onFailure : " + msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                    // After telling the game, shows a non-cancelable dialog whose only button ends
                    // the process with System.exit(0), so an init failure ends the game once the
                    // user confirms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("初始化失败,退出游戏");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            System.exit(0);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        }
    }

    public class LogoutInnerCallback implements UnionCallBack {

        private UnionCallBack unionCallBack;

        public LogoutInnerCallback(UnionCallBack logoutInnerCallback) {

            unionCallBack = logoutInnerCallback;
        }

        @Override
        public void onSuccess(Object t) {
            LogUtil.d("LogoutInnerCallback onSuccess");
            // Clears is_login before notifying the game, so a second logout reports failure.
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", false);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LogoutInnerCallback onFailure : " + msg);
            // The failure message is shown as a toast and also passed to the game.
            UiUtil.showShortToastOnUiThread(mContext, msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }

    public class ExitInnerCallback implements ExitCallBack {

        private ExitCallBack unionCallBack;

        public ExitInnerCallback(ExitCallBack exitInnerCallback) {
            unionCallBack = exitInnerCallback;
        }

        @Override
        public void onExitGame() {
            // Sends the exit broadcast from mContext, set by exit, before forwarding to the game.
            LogUtil.d("ExitInnerCallback onExitGame");
            //添加发送广播不针对某个渠道
            mContext.sendBroadcast(new Intent().setAction("com.evdelix.onExit"));
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onExitGame();
                }
            });

        }

        @Override
        public void onContinueGame() {
            // Continuing only forwards to the game; no broadcast is sent.
            LogUtil.d("ExitInnerCallback onContinueGame");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onContinueGame();
                }
            });
        }
    }





}
