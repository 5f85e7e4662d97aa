/*
 * Fetches event notices and exit-push data through the OkHttp-based HttpUtil and forwards the
 * reply's content array to a UnionCallBack. Both requests read the whole body before checking the
 * HTTP status. Success requires status 200 and ret 1. Otherwise the caller gets either the
 * server's msg or a fixed error text.
 */
package com.brareto.core.httpServer;

import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.utils.HttpUtil;
import com.brareto.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 通知 HttpHelper
 */
public class NoticeHttpHelper {

    private static NoticeHttpHelper sInstance;

    private NoticeHttpHelper(){}

    /**
     * Returns the single instance, creating it on the first call.
     */
    public static NoticeHttpHelper getInstance() {

        if (sInstance == null) {
            sInstance = new NoticeHttpHelper();
        }

        return sInstance;
    }

    /**
     * On success, delivers the reply's content array as a JSONArray through the raw callback.
     */
    public void getNoticeInfo(final Map<String, Object> params, final UnionCallBack unionCallBack) {

        String url = "https://auth.unionsdk.example/v1/PackCenterSDK/getEventNotice";

        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());

                // The body is read once, before the status check, so the text is logged for every
                // status. OkHttp lets a response body be consumed only once.
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 1) {
                            JSONArray content = jsonObject.getJSONArray("content");
                            unionCallBack.onSuccess(content);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            // The server msg is passed on unchanged, with no fallback when it is
                            // empty. A missing msg throws and ends in the parse-error text.
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    // Any status other than 200 yields the same fixed error text. The server's
                    // status message is only logged.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取退出推送信息
     */
    public void getExitPushInfo(final Map<String, Object> params, final UnionCallBack unionCallBack) {

        // Same flow as getNoticeInfo, except for the endpoint and the broader catch below.
        String url = "https://auth.unionsdk.example/v1/PackCenterSDK/getExitPush";
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());

                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if (response.code() == 200) {

                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 1) {
                            JSONArray content = jsonObject.getJSONArray("content");
                            unionCallBack.onSuccess(content);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (Exception e) {
                        // This catch takes any Exception, not only JSONException. An exception
                        // thrown by the callback inside the try, including from onSuccess,
                        // therefore also ends in onFailure with the parse-error text.
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

}
