/*
 * Holds one stored account, with its name, password and auto-login token; UserDao.findAll builds
 * one per table row, and VariableStatusCache keeps one as its temp account.
 */
package com.brareto.core.common.bean;

/**
 * 本地保存的账号信息
 */
public class UserInfo {

    private String userAccount;
    private String password;
    private String autoToken;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAutoToken() {
        return autoToken;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }
}
