/*
 * Sends payment requests (placing orders, checking whether an order was paid, and an
 * anti-addiction payment check) and forwards each parsed reply to a UnionCallBack. requestNewOrder
 * and queryOrderPayStatus call BHttpUtil's post overload with two extra true flags and receive the
 * body text. requestOrder and antiAddictionForPay use the OkHttp-based HttpUtil and check the HTTP
 * status themselves. In each path a ret of 1 means success, and the payload sits under content.
 */
package com.brareto.core.httpServer;

import android.text.TextUtils;

import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.utils.BCallback;
import com.brareto.core.utils.BHttpUtil;
import com.brareto.core.utils.HttpUtil;
import com.brareto.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Pay(支付)HttpHelper
 */
public class PayHttpHelper {

    private static PayHttpHelper sInstance;

    private PayHttpHelper(){}

    /**
     * Returns the single instance, creating it on the first call.
     */
    public static PayHttpHelper getInstance() {

        if (sInstance == null) {
            sInstance = new PayHttpHelper();
        }

        return sInstance;
    }



    /**
     * Posts a new order. On ret 1 it hands the content object itself to onSuccess. On failure, an
     * empty msg is replaced by a fixed network-exception text.
     */
    public void requestNewOrder(Map<String, Object> params, final UnionCallBack unionCallBack) {
        String url = "https://pay.unionsdk.example/v1/PayNew/order";

        BHttpUtil.getInstance().post(url, params, true, true, new BCallback() {
            @Override
            public void onResponse(String response) {

                LogUtil.d(response);
                LogUtil.d("response body = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when ret is missing or not numeric, which ends in the
                    // parse-error text rather than the msg branch.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 1) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        unionCallBack.onSuccess(content);
                    } else {
                        String msg = jsonObject.getString("msg");
                        LogUtil.d("server response msg : " + msg);
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure("数据解析错误");
                }
            }

            @Override
            public void onFailure(IOException e) {

                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }
        });
    }

    /**
     * 查询某个单号是否支付成功接口
     */
    public void queryOrderPayStatus(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://pay.unionsdk.example/v1/PayNew/queryOrderPayStatus";
        BHttpUtil.getInstance().post(url, map, true, true, new BCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("queryOrderPayStatus:" + response);
                // TextUtils.isEmpty covers both null and empty text, so an empty body is reported
                // with the same text as an unparsable one, without attempting to parse it.
                if(TextUtils.isEmpty(response)){
                    unionCallBack.onFailure("数据异常");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // ret is read with optInt, so a reply without it counts as 0 and fails. msg
                    // defaults to an empty string and, unlike requestNewOrder, is passed on even
                    // when empty.
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        //是否支付成功
                        boolean pay_success = content.optBoolean("pay_success");
                        // pay_success is false when absent, so an incomplete content object is
                        // delivered as onSuccess(false).
                        unionCallBack.onSuccess(pay_success);
                    } else {
                        unionCallBack.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure("数据异常");

                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure("网络异常");
            }
        });
    }



    /**
     * Order request through HttpUtil. The body is read before the status check so it is logged in
     * every case, and any status other than 200 ends in a fixed server-error text.
     */
    public void requestOrder(Map<String, Object> params, final UnionCallBack unionCallBack) {

        String url = "https://pay.unionsdk.example/v1/order";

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
                            JSONObject content = jsonObject.getJSONObject("content");
                            // The whole content JSONObject is handed to the caller, which reads
                            // its fields itself.
                            unionCallBack.onSuccess(content);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            // The server msg is passed on unchanged, with no fallback for an empty
                            // string.
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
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

    /**
     * Reports a Boolean that is true exactly when content.payment_restriction equals 1.
     */
    public void antiAddictionForPay(Map<String, Object> params, final UnionCallBack<Boolean> unionCallBack) {

        String url = "https://auth.unionsdk.example/v1/userCenter/antiAddictionForPay";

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
                            JSONObject content = jsonObject.getJSONObject("content");
                            // getInt throws when payment_restriction is missing or not numeric,
                            // ending in the parse-error text. Any other number, such as 0 or 2,
                            // gives onSuccess(false).
                            int payment_restriction = content.getInt("payment_restriction");
                            if (payment_restriction == 1) {
                                unionCallBack.onSuccess(true);
                            } else {
                                unionCallBack.onSuccess(false);
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    // For any status other than 200, the server's status message is only logged,
                    // and the caller receives the fixed server-error text.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
