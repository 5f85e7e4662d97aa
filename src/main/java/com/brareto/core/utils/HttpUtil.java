package com.brareto.core.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Posts a map as a JSON body. When the system property union.server is set (for example
 * http://127.0.0.1:8123), each request keeps its path and query and goes to that scheme, host and
 * port instead.
 */
public class HttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpUtil sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        String body = new JSONObject(params).toString();
        LogUtil.d("post " + url + " " + body);
        Request request = new Request.Builder()
                .url(target(url))
                .post(RequestBody.create(JSON, body))
                .build();
        // enqueue returns at once; the callback runs on an OkHttp thread, not the main thread.
        mClient.newCall(request).enqueue(callback);
    }

    private static HttpUrl target(String url) {
        // A malformed url throws IllegalArgumentException here, on the caller's thread.
        HttpUrl httpUrl = HttpUrl.get(url);
        // Read on every request, so setting the property takes effect from the next post.
        String server = System.getProperty("union.server");
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        // Path, query and fragment stay. A server with no port gets its scheme's default, 80 or
        // 443, not the original port.
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
