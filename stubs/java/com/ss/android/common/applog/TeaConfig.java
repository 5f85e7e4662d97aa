/*
 * Stand-in for the Toutiao ad-attribution SDK's config (an ad service, not rebuilt): it holds what
 * TeaConfigBuilder was given.
 */
package com.ss.android.common.applog;

public class TeaConfig {

    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
