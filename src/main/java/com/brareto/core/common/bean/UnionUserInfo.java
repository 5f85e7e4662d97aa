/*
 * Serializable value holder for a union account: user id, account name and access token, plus the
 * app id and channel it belongs to. Its getters and setters do no checks, so any field may be
 * null.
 */
package com.brareto.core.common.bean;

import java.io.Serializable;

public class UnionUserInfo implements Serializable {

    private String union_user_id;
    private String union_user_account;
    private String access_token;

    /**
     * These two use the same key names as the union_app_id and union_channel request parameters
     * built in ServiceInfo.
     */
    private String union_app_id;
    private String union_channel;

    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_channel() {
        return union_channel;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    /**
     * Prints every field, null ones as the text null, in the form UnionUserInfo{union_user_id='…',
     * …}.
     */
    @Override
    public String toString() {
        return "UnionUserInfo{" +
                "union_user_id='" + union_user_id + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                ", access_token='" + access_token + '\'' +
                ", union_app_id='" + union_app_id + '\'' +
                ", union_channel='" + union_channel + '\'' +
                '}';
    }
}
