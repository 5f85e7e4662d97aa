/*
 * The steps of a game session: init, login and logout report through UnionCallBack, while pay,
 * exit and notice return nothing and take all their input as arguments, notice with a request
 * code.
 */
package com.brareto.core.interfaces;

import android.content.Context;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.server.login.LoginResponse;

public interface ILogicAction {

    void init(Context context, UnionCallBack initInnerCallback);

    void login(Context context, UnionCallBack<LoginResponse> loginInnerCallback);

    void logout(Context context, UnionCallBack unionCallBack);

    void pay(Context context, UnionUserInfo userInfo, PayInfo payInfo);

    void exit(Context context);

    void notice(Context context, int requestCode);
}
