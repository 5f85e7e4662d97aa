package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * The login result the game reads: uid and session_id, with the user's name, the channel, a
     * guest flag and extra data.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String sessionId, String channelId,
                                               Boolean isGuest, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("session_id", sessionId);
            json.put("channel_id", channelId);
            // A null isGuest or extra removes the key rather than storing null, so the game may
            // find these keys missing.
            json.put("is_guest", isGuest);
            json.put("extra", extra);
        } catch (JSONException e) {
            LogUtil.e("makeLoginResponse " + e);
        }
        // The object is always returned, even if a put failed part way.
        return json;
    }
}
