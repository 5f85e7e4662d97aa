/*
 * The SDK surface a game calls: init, login, logout, pay and exit report through callbacks,
 * uploadUserData sends a JSON object for an Activity, and onLoginRsp hands a logged-in user in.
 */
package com.brareto.core.interfaces;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.server.login.LoginResponse;

import org.json.JSONObject;

public interface IUnionSdk {

    void setLogoutCallBack(UnionCallBack logoutInnerCallback);

    void init(Context context, UnionCallBack unionCallBack);

    void login(Context context, UnionCallBack<LoginResponse> unionCallBack);

    void onLoginRsp(Context context, UnionUserInfo userInfo);

    /**
     * Varargs, so logout may be called with no callback, one, or several.
     */
    void logout(Context context, UnionCallBack... logoutInnerCallback);

    void uploadUserData(Activity context, JSONObject params);

    void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack);

    void exit(Context context, ExitCallBack exitInnerCallback);
}
