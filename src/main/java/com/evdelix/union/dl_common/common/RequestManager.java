/*
 * Posts form parameters through HttpUtil's OkHttp client and turns OkHttp's asynchronous Callback
 * into exactly one HttpCallback call, posted to the main looper through a shared Handler. The body
 * is read on the OkHttp thread before posting, so the main-thread runnable only checks the status
 * and parses.
 */
package com.evdelix.union.dl_common.common;

import android.os.Handler;
import android.os.Looper;

import com.brareto.core.utils.HttpUtil;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The aggregator's requests: the answer on the main thread, a JSON body as a JSONObject (null when
 * the body is no JSON object), an HTTP error or a network failure through onFail.
 */
public class RequestManager {

    /**
     * Bound to the main looper once, so the failure and response callbacks of every request run on
     * the UI thread, whichever OkHttp worker finished it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void requestNormal(String url, Map<String, Object> params, final HttpCallback<JSONObject> callback) {
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code -1 marks a transport failure, apart from any HTTP status; the
                        // IOException itself is not passed on.
                        callback.onFail(-1, "网络错误～");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read here, off the main thread, because string() blocks on the network and an
                // OkHttp body can be consumed only once; for an HTTP error the body is read but
                // then dropped.
                final String body = response.body().string();
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSuccessful()) {
                            callback.onFail(response.code(), response.message());
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(body);
                        } catch (JSONException e) {
                            LogUtil.e("requestNormal " + e);
                        }
                        callback.onSuccess(json);
                    }
                });
            }
        });
    }
}
