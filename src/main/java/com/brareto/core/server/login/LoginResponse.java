/*
 * Result of a login: the union account, an authorize code, a display name, an auto-login token and
 * whether the user is new, as plain fields with getters and setters.
 */
package com.brareto.core.server.login;

/**
 * 登录结果
 */
public class LoginResponse {

    private String unionUserAccount;
    private String authorizeCode;
    private String userShowName;
    private String autoLoginToken;
    /**
     * Defaults to false, so a response where setNewUser is never called reads as an existing user;
     * the strings stay null until set.
     */
    private boolean newUser;

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUserShowName() {
        return userShowName;
    }

    public void setUserShowName(String userShowName) {
        this.userShowName = userShowName;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
