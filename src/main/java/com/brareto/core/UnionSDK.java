/*
 * Game-facing singleton that forwards init, login, logout, pay and exit requests to one
 * LogicAction, and passes Activity lifecycle events on to observers, broadcasts and analytics.
 * Each callback the game supplies is wrapped in an inner callback kept in a public static field,
 * so other classes can report results through UnionSDK's fields. The expected order is
 * setLogoutCallBack, then init, then login. A successful login ends in onLoginRsp, which stores
 * the user info that pay checks. onDestroy clears the logout callback and the context, so after it
 * that sequence has to be run again.
 */
package com.brareto.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brareto.core.action.LogicAction;
import com.brareto.core.common.analysis.AnalysisManager;
import com.brareto.core.common.bean.BgGameInfo;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.SdkInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.db.UserDao;
import com.brareto.core.interfaces.ExitCallBack;
import com.brareto.core.interfaces.IActivityLifecycle;
import com.brareto.core.interfaces.IUnionSdk;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginManager;
import com.brareto.core.server.login.LoginResponse;
import com.brareto.core.server.observer.EventMessage;
import com.brareto.core.server.observer.ObserverManager;
import com.brareto.core.server.pay.PayManager;
import com.brareto.core.server.push.PushManager;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.PreferenceUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class UnionSDK implements IActivityLifecycle, IUnionSdk {



    /**
     * Set only in onLoginRsp; pay refuses to proceed while it is null.
     */
    private UnionUserInfo mUserInfo;
    /**
     * Set by init only when it got a non-null context; reLogin and onActivityResult use this
     * rather than an argument, and onDestroy resets it to null.
     */
    private Context mContext;
    private LogicAction mLogicAction;

    //静态回调保存
    public static LogicAction.LogoutInnerCallback sLogoutInnerCallback = null;
    /**
     * Each of these static wrappers is replaced on every call of its method (exit, pay, login), so
     * only the latest game callback receives results.
     */
    public static LogicAction.ExitInnerCallback sExitInnerCallback = null;
    public static PayManager.PayInnerCallback sPayInnerCallback = null;
    public static LoginManager.LoginInnerCallback sLoginInnerCallback = null;


    private UnionSDK() {
        mLogicAction = new LogicAction();
    }

    private static UnionSDK sInstance = null;

    /**
     * Lazily creates the single instance on first call; the constructor builds the one LogicAction
     * that every request goes through.
     */
    public static UnionSDK getInstance() {

        if (null == sInstance) {
            sInstance = new UnionSDK();
        }
        return sInstance;
    }

    /**
     * 设置注销回调，需在init前调用
     * @param logoutInnerCallback
     */
    @Override
    public void setLogoutCallBack(UnionCallBack logoutInnerCallback) {
        LogUtil.d("UnionSDK setLogoutCallBack");
        if (logoutInnerCallback == null) {
            throw new RuntimeException("UnionSDK logout fail,UnionCallBack can not be null");
        }

        // The wrapper is an inner instance of mLogicAction, so its results are posted to the UI
        // thread of the Activity that LogicAction holds as its context.
        sLogoutInnerCallback = mLogicAction.new LogoutInnerCallback(logoutInnerCallback);


    }

    @Override
    public void init(Context context, UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK init");

        // Built before the null check; a null unionCallBack throws RuntimeException instead of
        // being reported as a failure.
        LogicAction.InitInnerCallback initInnerCallback = mLogicAction.new InitInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            throw new RuntimeException("UnionSDK init fail,UnionCallBack can not be null");
        }
        if (context == null) {
            String msg = "UnionSDK init fail,context can not be null";
            LogUtil.e(msg);
            initInnerCallback.onFailure(msg);
        } else {

            // Checks that setLogoutCallBack ran earlier; the failure message goes to the init
            // wrapper.
            if (sLogoutInnerCallback == null) {
                String msg = "UnionSDK init fail,\u8acb\u628asetLogoutCallBack\u653e\u5728init\u63a5\u53e3\u524d\u8abf\u7528";
                LogUtil.e(msg);
                initInnerCallback.onFailure(msg);
            }

            //初始化逻辑处理类
            mLogicAction.init(context, initInnerCallback);
            // Stored after LogicAction.init has received the same context.
            mContext = context;
        }
    }


    @Override
    public void login(Context context, UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("UnionSDK login");
        // Kept static because reLogin and onActivityResult later pass it to LogicAction.login
        // without the game's callback.
        sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            throw new RuntimeException("UnionCallBack<LoginResponse> can not be null.");
        }
        if (context == null) {
            String msg = "UnionSDK login fail,context can not be null";
            LogUtil.e(msg);
            sLoginInnerCallback.onFailure(msg);
        } else {
            reLogin();
        }


    }

    /**
     * Shows the notice screen first when notice text is loaded and not yet shown, using
     * NOTICE_REQUEST_CODE so that onActivityResult starts login once it returns RESULT_OK;
     * otherwise login starts at once. Example: empty notice info takes the last branch.
     */
    public void reLogin() {

            PushManager pushManager = new PushManager();
            if (pushManager.getNoticeInfo() != null && pushManager.getNoticeInfo().length() > 0) {
                if (!PushManager.sNoticeShowed) {
                    mLogicAction.notice(mContext, LogicAction.NOTICE_REQUEST_CODE);//直接显示公告处理
                } else {
                    mLogicAction.login(mContext, sLoginInnerCallback);//处理登录
                }
            } else {
                mLogicAction.login(mContext, sLoginInnerCallback);//处理登录
            }

    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        LogUtil.d("UnionSDK onLoginRsp");
        LogUtil.d("UnionSDK UnionUserInfo = " + userInfo);
        // Fills union_user_account with the value UserDao.findPassword returns for "cur" before
        // the info is stored.
        userInfo.setUnion_user_account(UserDao.getInstance(context.getApplicationContext()).findPassword("cur"));

        //登陆成功上传用户信息
        AnalysisManager.getInstance().login("brareto");

        mUserInfo = userInfo;

        // Uses request code 0 here, which onActivityResult does not match, so closing this notice
        // does not start another login.
        if (!PushManager.sNoticeShowed) {
            mLogicAction.notice(context, 0);
        }


    }

    @Override
    public void logout(Context context,UnionCallBack... logoutInnerCallback) {
        // Results go to the wrapper registered by setLogoutCallBack; LogicAction decides success
        // from the is_login preference.
        mLogicAction.logout(context, sLogoutInnerCallback);

    }


    /**
     * 保存角色信息。
     *
     * @param context activity。
     */
    @Override
    public void uploadUserData(Activity context, JSONObject params) {

        // optString turns absent keys into empty strings, so missing role fields are stored in
        // SdkInfo as "" rather than failing.
        BgGameInfo bgGameInfo = new BgGameInfo();
        LogUtil.d("" + params);
        bgGameInfo.setRole_id(params.optString("roleID"));
        bgGameInfo.setRole_level(params.optString("roleLevel"));
        bgGameInfo.setRole_name(params.optString("roleName"));
        bgGameInfo.setServer_id(params.optString("serverID"));
        bgGameInfo.setServer_name(params.optString("serverName"));

        LogUtil.d("BgGameInfo:" + bgGameInfo);

        SdkInfo.getInstance().setRoleInfo(bgGameInfo);


    }

    @Override
    public void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK pay");
        LogUtil.d("setUserInfo = " + mUserInfo);
        LogUtil.d("payInfo = " + payInfo);
        sPayInnerCallback = new PayManager.PayInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            throw new RuntimeException("UnionSDK pay fail,UnionCallBack can not be null");
        }
        if (context == null) {
            String msg = "UnionSDK pay fail,context can not be null";
            LogUtil.e(msg);
            sPayInnerCallback.onFailure(msg);
        } else {

            // The first pass over PayInfo's own declared fields only logs. union_extend and
            // pay_type are skipped, a null field logs "<name> can not be null", and an Integer
            // field equal to 0 logs "<name> can not be 0". None of these stops the payment.
            for (Field field : payInfo.getClass().getDeclaredFields()) {
                // setAccessible lets get read private fields; an IllegalAccessException is printed
                // and that field is skipped.
                field.setAccessible(true);
                try {
                    if (field.getName().equals("union_extend")) {
                        continue;
                    } else if (field.getName().equals("pay_type")) {
                        continue;
                    } else if (field.get(payInfo) == null) {
                        String msg = field.getName() + " can not be " + field.get(payInfo);
                        LogUtil.e(msg);
                    } else if (field.get(payInfo).getClass().getName().equals("java.lang.Integer")) {
                        if ((int) field.get(payInfo) == 0) {
                            String msg = field.getName() + " can not be " + field.get(payInfo);
                            LogUtil.e(msg);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Any null user field except union_app_id and union_channel aborts the payment with
            // onFailure; mUserInfo is set only by onLoginRsp, so pay before a login fails too.
            if (mUserInfo == null) {
                sPayInnerCallback.onFailure("UnionSDK pay fail,not login yet");
                return;
            }
            // Second pass: the first null field found ends the method after onFailure, so
            // LogicAction.pay is reached only when every other declared field of the user info is
            // set.
            for (Field field : mUserInfo.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    if (field.getName().equals("union_app_id")) {
                        continue;
                    } else if (field.getName().equals("union_channel")) {
                        continue;
                    } else if (field.get(mUserInfo) == null) {
                        String msg = field.getName() + " can not be " + field.get(mUserInfo);
                        LogUtil.e(msg);
                        sPayInnerCallback.onFailure(msg);
                        return;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Hands off to LogicAction, which gives the user and order to PayManager before
            // opening the pay UI.
            mLogicAction.pay(context, mUserInfo, payInfo);
        }
    }



    @Override
    public void exit(Context context, ExitCallBack exitInnerCallback) {
        LogUtil.d("UnionSDK exit");
        // Replaced on each exit call; with a null context the game is told to continue rather than
        // the exit screen being shown.
        sExitInnerCallback = mLogicAction.new ExitInnerCallback(exitInnerCallback);
        if (exitInnerCallback == null) {
            throw new RuntimeException("UnionSDK exit fail,UnionCallBack can not be null");
        }
        if (context == null) {
            String msg = "UnionSDK exit fail,context can not be null";
            LogUtil.e(msg);
            sExitInnerCallback.onContinueGame();
        } else {
            mLogicAction.exit(context);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("UnionSDK onCreate");
        LogUtil.d("必过111301");
        // Lifecycle events go to observers as EventMessage codes carrying the activity: 501 from
        // onCreate, 502 from onPause and 503 from onResume.
        ObserverManager.getInstance().notifyObservers(new EventMessage(501, activity));
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d("UnionSDK onStart");
    }


    @Override
    public void onResume(Activity activity) {
        LogUtil.d("UnionSDK onResume");
        ObserverManager.getInstance().notifyObservers(new EventMessage(503, activity));
        // The resume, pause and stop broadcasts use fixed action strings that are not tied to a
        // channel, so any receiver registered for them gets them.
        activity.sendBroadcast(new Intent().setAction("com.evdelix.onResume"));
        AnalysisManager.getInstance().onResume(activity);//统计sdk添加

    }

    @Override
    public void onPause(Activity activity) {
        ObserverManager.getInstance().notifyObservers(new EventMessage(502, activity));
        //添加发送广播不针对某个渠道
        activity.sendBroadcast(new Intent().setAction("com.evdelix.onPause"));
        AnalysisManager.getInstance().onPause(activity);//统计sdk添加
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop");
        //添加发送广播不针对某个渠道
        activity.sendBroadcast(new Intent().setAction("com.evdelix.onStop"));
    }

    @Override
    public void onDestroy(Activity activity) {

        LogUtil.d("UnionSDK onDestroy");
        // Resetting is_login makes a later LogicAction.logout report failure until the flag is set
        // true again.
        PreferenceUtil.putBoolean(activity.getApplicationContext(), "is_login", false);
        //清除保存的回调
        sLogoutInnerCallback = null;
        // With the logout callback and context cleared, a later init fails its logout check until
        // setLogoutCallBack is called again, and reLogin passes a null context.
        mContext = null;

    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionSDK onActivityResult");

        // Only the notice screen opened by reLogin with NOTICE_REQUEST_CODE and closed with
        // RESULT_OK continues into login.
        if (requestCode == LogicAction.NOTICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mLogicAction.login(mContext, sLoginInnerCallback);
        }    }


}
