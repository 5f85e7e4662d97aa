package com.evdelix.h5microdalanshell.service;

/**
 * Told on the UI thread once X5 is set up.
 */
public interface X5InitCallback {

    /**
     * Called after X5 view set-up ends, whether X5 or the system kernel is used.
     */
    void initSuccess();
}
