/*
 * Opens the SDK's UI screens by calling methods through reflection on a class loaded by name at
 * run time, so this package compiles without that class. The login path first moves any account
 * left in the "jh_user_info" preferences into UserDao. It then reads the current account back and
 * hands it to the login screen, while the pay, exit, anti-addiction and notice paths just forward
 * their arguments. Every call loads the class, creates a fresh instance, and prints and swallows
 * any failure, so a missing class or method makes the call do nothing.
 */
package com.brareto.core.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.db.UserDao;
import com.brareto.core.utils.LogUtil;

import java.lang.reflect.Method;

class UiAction {

    void invokeLoginUI(Context context) {
        UserDao userDao = UserDao.getInstance(context);
        SharedPreferences spInfo = context.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE);

        String userName = spInfo.getString("user_name", "");
        String password = spInfo.getString("password", "");
        LogUtil.d("old sp userName=" + userName);
        // Only a non-empty stored name is moved over; the "cur" entry is set to that name so it
        // becomes the current account read below.
        if (!userName.isEmpty()) {
            LogUtil.d("getInstance old union userInfo");
            userDao.update("cur", userName);
            if (userDao.findUserAccount(userName)) {
                userDao.add(userName, password, "");
            }
        }

        UserInfo userInfo = new UserInfo();
        // The "cur" entry is read through findPassword, so its stored value serves as the account
        // name, and that name is then looked up again to get its password; an empty result leaves
        // userInfo with no account set.
        String userAccount = userDao.findPassword("cur");
        if (!userAccount.isEmpty()) {
            userInfo.setUserAccount(userAccount);
            userInfo.setPassword(userDao.findPassword(userAccount));
        }

        try {
            Class<?> aClass = Class.forName("com.sdk.invoke.InvokeUi");
            // getDeclaredMethod needs the exact parameter types, so the target must take (Context,
            // UserInfo) in that order.
            Method method = aClass.getDeclaredMethod("invokeMain", Context.class, UserInfo.class);
            method.invoke(aClass.newInstance(), context, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokePayUI(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        try {
            Class<?> aClass = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = aClass.getDeclaredMethod("invokePay", Context.class, UnionUserInfo.class, PayInfo.class);
            method.invoke(aClass.newInstance(), context, unionUserInfo, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeNewPayUI(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        try {
            Class<?> aClass = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = aClass.getDeclaredMethod("invokeNewPay", Context.class, UnionUserInfo.class, PayInfo.class);
            method.invoke(aClass.newInstance(), context, unionUserInfo, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeExitUI(Context context) {
        try {
            Class<?> aClass = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = aClass.getDeclaredMethod("invokeExit", Context.class);
            method.invoke(aClass.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeAntiAddictionDialog(Context context) {
        try {
            Class<?> aClass = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = aClass.getDeclaredMethod("invokeAntiAddictionDialog", Context.class);
            method.invoke(aClass.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void invokeNoticeUI(Context context,int type) {
        try {
            Class<?> aClass = Class.forName("com.sdk.invoke.InvokeUi");
            // int.class matches a primitive int parameter; invoke unwraps the boxed argument to
            // fit it.
            Method method = aClass.getDeclaredMethod("invokeGameNotice", Context.class,int.class);
            method.invoke(aClass.newInstance(), context,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
