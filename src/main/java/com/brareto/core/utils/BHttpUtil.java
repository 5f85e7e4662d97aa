/*
 * Bridges HttpUtil's OkHttp callback to the main thread: status and body are read on OkHttp's
 * thread, then a Runnable on the main-looper Handler calls the BCallback.
 */
package com.brareto.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.brareto.core.common.bean.ServiceInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts through HttpUtil and hands the body text, or the failure, to the main thread. A status
 * other than 2xx counts as a failure.
 */
public class BHttpUtil {

    private static BHttpUtil sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BHttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> map, BCallback callback) {
        post(url, map, false, false, callback);
    }

    /**
     * @param publicParams adds the public parameters (app id, channel, time)
     * @param sign         then adds the sign and extra_data
     */
    public void post(String url, Map<String, Object> map, boolean publicParams, boolean sign, final BCallback callback) {
        // The caller's map is changed in place, so it must be mutable and holds the extra keys
        // afterwards; public params go in first, so the signing step finds them in the map.
        if (publicParams) {
            map.putAll(ServiceInfo.getServerPublicParams());
        }
        if (sign) {
            ServiceInfo.putSignAndExtraData(map);
        }
        HttpUtil.getInstance().post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here, off the main thread, because it can be consumed only once
                // and reading it does I/O; it is read for error statuses too.
                final String body = response.body().string();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example 200 or 204 goes to onResponse with the body, while 404
                        // becomes onFailure with an IOException whose message is "HTTP 404".
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body);
                        } else {
                            callback.onFailure(new IOException("HTTP " + code));
                        }
                    }
                });
            }
        });
    }
}
