/*
 * One shared instance keeps the login screens' input: account, password, password visibility,
 * agreement state, register-entry visibility and a temp account. clear resets the input fields to
 * their starting values, while SDK_INIT_TIME is a static value outside the instance.
 */
package com.brareto.core.server.account;

import com.brareto.core.common.bean.UserInfo;

/**
 * Input carried between the login screens while the player switches between them.
 */
public class VariableStatusCache {

    /**
     * SDK 启动时间(Unix 秒), set when the SDK's analysis service starts during init.
     */
    public static long SDK_INIT_TIME;

    public enum CheckEnum {
        CHECKED, UNCHECKED, NONE
    }

    private static VariableStatusCache sInstance;

    private String mLoginAccount;
    private String mLoginPsd;
    /**
     * mLoginPsdShowed starts false and mCanShowPsd starts true; clear returns both to these
     * values.
     */
    private boolean mLoginPsdShowed;
    private boolean mCanShowPsd = true;
    /**
     * NONE is a third state beside CHECKED and UNCHECKED, so a value never set can be told apart
     * from an explicit UNCHECKED.
     */
    private CheckEnum mLoginAgreeChecked = CheckEnum.NONE;
    private boolean mRegisterEnterVisible;
    private UserInfo mTempAccount;

    /**
     * Synchronized, so two threads cannot create separate instances; the getters and setters have
     * no locking.
     */
    public static synchronized VariableStatusCache getInstance() {
        if (sInstance == null) {
            sInstance = new VariableStatusCache();
        }
        return sInstance;
    }

    /**
     * Clears the login input; the temp account stays until it is used.
     */
    public void clear() {
        // These values match the field initializers, so after clear the object looks freshly made
        // except for mTempAccount.
        mLoginAccount = null;
        mLoginPsd = null;
        mLoginPsdShowed = false;
        mCanShowPsd = true;
        mLoginAgreeChecked = CheckEnum.NONE;
        mRegisterEnterVisible = false;
    }

    public String getLoginAccount() {
        return mLoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        mLoginAccount = loginAccount;
    }

    public String getLoginPsd() {
        return mLoginPsd;
    }

    public void setLoginPsd(String loginPsd) {
        mLoginPsd = loginPsd;
    }

    public boolean isLoginPsdShowed() {
        return mLoginPsdShowed;
    }

    public void setLoginPsdShowed(boolean loginPsdShowed) {
        mLoginPsdShowed = loginPsdShowed;
    }

    public boolean canShowPsd() {
        return mCanShowPsd;
    }

    public void setCanShowPsd(boolean canShowPsd) {
        mCanShowPsd = canShowPsd;
    }

    public void setLoginAgreeChecked(CheckEnum loginAgreeChecked) {
        mLoginAgreeChecked = loginAgreeChecked;
    }

    public void setRegisterEnterVisible(boolean registerEnterVisible) {
        mRegisterEnterVisible = registerEnterVisible;
    }

    public UserInfo getTempAccount() {
        return mTempAccount;
    }

    public void setTempAccount(UserInfo tempAccount) {
        mTempAccount = tempAccount;
    }
}
