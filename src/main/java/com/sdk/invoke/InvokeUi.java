/*
 * Implements IReflex by launching the UI module's screens and its analysis service from a given
 * Context. invokeMain picks the entry screen from stored preferences, LoginManager's first-in
 * check, a cached temporary account and the saved password for cur. Both pay methods pack the user
 * and order objects under pay_user_info and pay_info, and they differ only in the target activity.
 * invokeExit and invokeGameNotice each ask a new PushManager for data and pass it on as JSON text;
 * the notice path also sets the shared PushManager.sNoticeShowed flag.
 */
package com.sdk.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.db.UserDao;
import com.brareto.core.interfaces.IReflex;
import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.core.server.login.LoginManager;
import com.brareto.core.server.push.PushManager;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.tianxie_ui.activity.AccountScreenActivity;
import com.brareto.tianxie_ui.activity.AutoActivity;
import com.brareto.tianxie_ui.activity.ExitActivity;
import com.brareto.tianxie_ui.activity.ExitPushActivity;
import com.brareto.tianxie_ui.activity.GameNoticeActivity01;
import com.brareto.tianxie_ui.activity.LoginActivity;
import com.brareto.tianxie_ui.activity.ProtocolActivity;
import com.brareto.tianxie_ui.pay.NativePayActivity;
import com.brareto.tianxie_ui.pay.PayActivity;
import com.brareto.tianxie_ui.service.AnalysisService;

import org.json.JSONArray;

public class InvokeUi implements IReflex {
    @Override
    public void invokeMain(Context context, UserInfo account) {
        // The agreement flag defaults to true, so until false is stored, every call opens
        // ProtocolActivity and skips the login choice.
        boolean appFirstIn= PreferenceUtil.getBoolean(context,"agree_user_agentment",true);
        if (appFirstIn){
            Intent intent=new Intent(context, ProtocolActivity.class);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent();
            // On a first run, a cached temporary account opens LoginActivity prefilled with that
            // account and password; without one, AccountScreenActivity opens.
            if(LoginManager.isFirstIn(context)) {
                UserInfo user = VariableStatusCache.getInstance().getTempAccount();
                if(user == null) {
                    intent.setClass(context, AccountScreenActivity.class);
                } else {
                    intent.putExtra(LoginActivity.ACCOUNT_FLAG, user.getUserAccount());
                    intent.putExtra(LoginActivity.PASSWORD_FLAG, user.getPassword());
                    intent.setClass(context, LoginActivity.class);
                }

            } else {
                boolean exitLoginStatus = PreferenceUtil.getBoolean(context, "exit_login_statu");
                LogUtil.d("exitLoginStatus: " + exitLoginStatus);
                // On later runs, a saved password for cur together with exit_login_statu false
                // opens AutoActivity; a missing password or a set exit flag opens LoginActivity.
                if (TextUtils.isEmpty(UserDao.getInstance(context).findPassword("cur")) || exitLoginStatus) {
                    intent.setClass(context, LoginActivity.class);
                } else {
                    intent.setClass(context, AutoActivity.class);
                }

            }
            context.startActivity(intent);
        }

    }

    //跳转到 旧支付

    @Override
    public void invokePay(Context context, UnionUserInfo userInfo, PayInfo payInfo) {

        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("pay_user_info", userInfo);
        bundle.putSerializable("pay_info", payInfo);

        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    //跳转到新的支付
    public void invokeNewPay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        Intent intent = new Intent();
        intent.setClass(context, NativePayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay_user_info", unionUserInfo);
        bundle.putSerializable("pay_info", payInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    @Override
    public void invokeExit(Context context) {
        JSONArray exitPushInfo = new PushManager().getExitPushInfo();
        Intent intent = new Intent();
        // A null or empty exit-push array opens ExitActivity; otherwise ExitPushActivity receives
        // the array as JSON text under exit_push.
        if(exitPushInfo != null && exitPushInfo.length()>0) {
            intent.setClass(context, ExitPushActivity.class);
            intent.putExtra("exit_push", exitPushInfo.toString());
            context.startActivity(intent);
        } else {
            intent.setClass(context, ExitActivity.class);
            context.startActivity(intent);
        }
    }

    public void invokeAntiAddictionDialog(Context context) {

    }

    @Override
    public void startService(Context context) {
        // startService and stopService build the same explicit AnalysisService intent, so the stop
        // call targets the service that the start call launched.
        Intent intent = new Intent(context, AnalysisService.class);
        context.startService(intent);
    }

    @Override
    public void stopService(Context context) {

        Intent intent = new Intent(context, AnalysisService.class);
        context.stopService(intent);

    }

    public void invokeGameNotice(Context context, int requestCode) {
        JSONArray noticeInfo = new PushManager().getNoticeInfo();
        // With no notices, nothing is launched and the flag is left unchanged.
        if(noticeInfo != null && noticeInfo.length()>0) {
            // The flag is set before the context check, so it is already true if the exception
            // below is thrown.
            PushManager.sNoticeShowed = true;
            Intent intent = new Intent();
            intent.setClass(context, GameNoticeActivity01.class);
            intent.putExtra("notice_info", noticeInfo.toString());
            // startActivityForResult exists only on Activity, and the notice screen's result
            // returns to that activity's onActivityResult with requestCode.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                throw new RuntimeException("please give Activity");
            }
        }
    }
}
