package com.evdelix.union.dl_base.channelapi.bean;

/**
 * The channel's user after login.
 */
public class DLUserInfo {

    /**
     * Public fields with no checks; any of them may stay null when the channel leaves it unset.
     */
    public String uid;
    public String name;
    public String sessionID;
}
