package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

/**
 * A channel's answer to a call: a result code (0 success) and its data.
 */
public interface IDispatcherCb {

    /**
     * Any code other than 0 means the call failed.
     */
    void onFinished(int code, JSONObject data);
}
