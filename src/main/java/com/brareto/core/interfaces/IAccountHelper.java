/*
 * Account operations: login, registration, phone binding, SMS codes, password reset and QR codes.
 * Each takes its request fields in a map and reports through a UnionCallBack; the login kinds give
 * a LoginResponse, getRegisterInfo a UserInfo, checkBindTel a Boolean and getQrCode a String.
 */
package com.brareto.core.interfaces;

import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.server.login.LoginResponse;

import java.util.Map;

public interface IAccountHelper {

    void login(Map<String, Object> map, UnionCallBack<LoginResponse> unionCallBack);

    /**
     * The raw UnionCallBack here and in the other plain operations leaves the success value
     * untyped, so callers must cast it.
     */
    void register(Map<String, Object> map, UnionCallBack unionCallBack);

    void getRegisterInfo(Map<String, Object> map, UnionCallBack<UserInfo> unionCallBack);

    void checkBindTel(Map<String, Object> map, UnionCallBack<Boolean> unionCallBack);

    void bindTel(Map<String, Object> map, UnionCallBack unionCallBack);

    void requestSMSCode(Map<String, Object> map, UnionCallBack unionCallBack);

    void resetPassword(Map<String, Object> map, UnionCallBack unionCallBack);

    void forgetPassword(Map<String, Object> map, UnionCallBack unionCallBack);

    void registerOrLoginByVerifyCode(Map<String, Object> map, UnionCallBack<LoginResponse> callBack);

    void registerByPassword(Map<String, Object> map, UnionCallBack<LoginResponse> callBack);

    void getQrCode(Map<String, Object> map, UnionCallBack<String> callBack);

    void registerOrLoginByTelAndVerifyCode(Map<String, Object> map, UnionCallBack<LoginResponse> callBack);

    void verifyPhoneDuplicate(Map<String, Object> map, UnionCallBack unionCallBack);
}
