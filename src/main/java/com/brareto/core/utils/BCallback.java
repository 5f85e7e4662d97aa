package com.brareto.core.utils;

import java.io.IOException;

/**
 * BHttpUtil 回调, called on the main thread.
 */
public interface BCallback {

    /**
     * Body text of a 2xx reply; a non-2xx status arrives in onFailure as "HTTP <code>".
     */
    void onResponse(String response);

    void onFailure(IOException e);
}
