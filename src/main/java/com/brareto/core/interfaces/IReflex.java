/*
 * Operations that take a Context: invokeMain with a stored UserInfo, invokePay with the user and
 * the order, invokeExit, and a start and stop pair for a service.
 */
package com.brareto.core.interfaces;

import android.content.Context;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.common.bean.UserInfo;

public interface IReflex {

    void invokeMain(Context context, UserInfo account);

    void invokePay(Context context, UnionUserInfo userInfo, PayInfo payInfo);

    void invokeExit(Context context);

    void startService(Context context);

    void stopService(Context context);
}
