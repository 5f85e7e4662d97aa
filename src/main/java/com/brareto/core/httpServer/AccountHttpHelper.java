/*
 * Turns account operations into asynchronous HTTP POSTs, each sending the caller's map to its own
 * authorize endpoint through the shared HttpUtil and reporting through a UnionCallBack. Each
 * handler except checkSMSCode's reads the body once and then treats the reply in three ways. A
 * non-200 status is a server error, a 200 body whose "ret" is 1 is success, and any other "ret"
 * passes the server's "msg" to onFailure. A body that cannot be parsed, or lacks a required key,
 * is reported as a parse error. activate differs in that network, parse and status failures resend
 * the same request after a one-second pause. The class keeps one lazily created instance and holds
 * no per-request state, so calls share only that object.
 */
package com.brareto.core.httpServer;

import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.interfaces.IAccountHelper;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginResponse;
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
 * Results never come back from these methods directly; every outcome arrives later through the
 * supplied callback, so callers must not expect anything to have happened when a method returns.
 */
public class AccountHttpHelper implements IAccountHelper {

    /**
     * Filled on the first getInstance call and returned unchanged by every later one; the
     * constructor is private, so this is the only way to obtain the helper.
     */
    private static AccountHttpHelper sInstance = null;

    private AccountHttpHelper() {
    }

    /**
     * Creates the helper on first use, then returns the same object on each later call.
     */
    public static AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }
        return sInstance;
    }

    // Keeps retrying every second until the server answers with a valid response
    public void activate(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Only failures that never reach a usable "ret" value lead to a resend; a well-formed
        // reply with "ret" other than 1 goes to onFailure once and stops, and the number of
        // resends has no limit.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/activeAccept", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                try {
                    // The pause runs on whichever thread delivers this callback, blocking it for a
                    // second; if interrupted, the stack trace is printed and the retry still
                    // happens.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // Calling activate again posts a fresh request with the same map and callback, so
                // the caller hears nothing until some attempt ends in success or a server-supplied
                // failure message.
                activate(map, unionCallBack);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // The body is read into a string before the status check because it can only be
                // consumed once, and every later branch needs it; an IOException from this read
                // leaves onResponse through its throws clause.
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        // getInt throws JSONException when "ret" is missing or not numeric, which
                        // sends that case into the retry branch below instead of to the caller.
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            LogUtil.d("activate success");
                            // Success carries no data, so the callback gets null.
                            unionCallBack.onSuccess(null);
                        } else {
                            // If "ret" is not 1 and "msg" is absent, getString throws
                            // JSONException, so the request is retried rather than reported.
                            String msg = content.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        // Same one-second pause and resend as for a network failure, triggered
                        // here by a 200 reply whose body is not the expected JSON.
                        activate(map,unionCallBack);
                    }
                } else {
                    // The HTTP reason phrase is only logged; the request is then resent after the
                    // pause.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    LogUtil.d("activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activate(map,unionCallBack);
                }
            }
        });
    }

    @Override
    public void login(final Map<String, Object> map, final UnionCallBack<LoginResponse> unionCallBack) {
        // On success the caller receives a LoginResponse combining the account name sent in the
        // request with the authorize_code the server returns; every failure path reports a fixed
        // or server-supplied message once, with no retry.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/authorize", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // Read before the status check, as in activate; unlike most handlers here, login
                // does not log the body.
                final String body = response.body().string();
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            // A missing "content" object or "authorize_code" inside it throws
                            // JSONException and becomes the "数据解释错误" failure, even though "ret"
                            // was 1.
                            JSONObject contentObj = content.getJSONObject("content");
                            LoginResponse loginResponse = new LoginResponse();
                            // The account comes from the outgoing request map, not the reply, so
                            // the caller must have put a String under "union_user_account"; if the
                            // key is absent the response carries a null account.
                            String userName = (String) map.get("union_user_account");
                            loginResponse.setUnionUserAccount(userName);
                            String authorizeStr = contentObj.getString("authorize_code");
                            loginResponse.setAuthorizeCode(authorizeStr);
                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            String msg = content.getString("msg");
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

    @Override
    public void register(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Registration reports only pass or fail: success hands the callback null, and a "ret"
        // other than 1 logs and forwards the server's "msg".
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/register", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = content.getString("msg");
                            LogUtil.d("server response msg : " + msg);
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

    @Override
    public void getRegisterInfo(final Map<String, Object> map, final UnionCallBack<UserInfo> unionCallBack) {
        // Asks the server for a generated account and password and, on "ret" of 1, returns them
        // packed into a UserInfo.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/randomAccountPw", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            JSONObject contentObj = content.getJSONObject("content");
                            UserInfo userInfo = new UserInfo();
                            // Both fields are required: if either "union_user_account" or
                            // "union_password_str" is missing from "content", no UserInfo is
                            // delivered and the parse-error message is reported instead.
                            String user = contentObj.getString("union_user_account");
                            userInfo.setUserAccount(user);
                            String psw = contentObj.getString("union_password_str");
                            userInfo.setPassword(psw);
                            unionCallBack.onSuccess(userInfo);
                        } else {
                            String msg = content.getString("msg");
                            LogUtil.d("server response msg : " + msg);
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

    @Override
    public void checkBindTel(final Map<String, Object> map, final UnionCallBack<Boolean> unionCallBack) {
        // Reports whether a phone number is bound as a Boolean; a transport, status or parse
        // problem goes to onFailure rather than being treated as "not bound".
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/checkTelBind", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            JSONObject contentObj = content.getJSONObject("content");
                            // Only an is_bind of exactly 1 yields true; 0 or any other integer
                            // yields false, while a missing or non-numeric is_bind is a parse
                            // error.
                            int bindFlag = contentObj.getInt("is_bind");
                            if (bindFlag == 1) {
                                unionCallBack.onSuccess(true);
                            } else {
                                unionCallBack.onSuccess(false);
                            }
                        } else {
                            String msg = content.getString("msg");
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

    @Override
    public void bindTel(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Same pass-or-fail handling as register, posted to the bind endpoint; success delivers
        // null.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/bindTel", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = content.getString("msg");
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

    @Override
    public void requestSMSCode(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Requests a verification code; success delivers null and carries no code back to the
        // caller.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/verifyCode", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                // The status test is inverted relative to the other handlers, and its non-200
                // message is "服务器错误～" rather than "服务器出错了～", so callers matching on that text see
                // a different string here.
                if (response.code() != 200) {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                } else {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = content.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }
            }
        });
    }

    public void checkSMSCode(final Map<String, Object> map) {
        // Takes no callback, so callers get no outcome at all; both transport failures and replies
        // are only written to the log.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/?", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // The body is consumed here just for logging.
                LogUtil.d("response body = " + response.body().string());
            }
        });
    }

    @Override
    public void resetPassword(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Pass-or-fail handling like register: null on "ret" of 1, otherwise the server's "msg",
        // the fixed network text, the server-error text or the parse-error text.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/resetPassword", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = content.getString("msg");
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

    @Override
    public void forgetPassword(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Same handling as resetPassword, except a server-side rejection also logs the "msg"
        // before passing it on.
        HttpUtil.getInstance().post("https://authorize.sdk-host.example/v1/forgetPassword", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject content = new JSONObject(body);
                        int ret = content.getInt("ret");
                        if (ret == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = content.getString("msg");
                            LogUtil.d("server response msg : " + msg);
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

    @Override
    public void registerOrLoginByVerifyCode(Map<String, Object> map, UnionCallBack<LoginResponse> callBack) {

    }

    @Override
    public void registerByPassword(Map<String, Object> map, UnionCallBack<LoginResponse> callBack) {

    }

    @Override
    public void getQrCode(Map<String, Object> map, UnionCallBack<String> callBack) {

    }

    @Override
    public void registerOrLoginByTelAndVerifyCode(Map<String, Object> map, UnionCallBack<LoginResponse> callBack) {

    }

    @Override
    public void verifyPhoneDuplicate(Map<String, Object> map, UnionCallBack unionCallBack) {

    }
}
