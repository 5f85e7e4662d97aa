/*
 * Sends account requests (password login, registration, phone binding, SMS codes, password
 * recovery, duplicate-phone checks and a download QR code) as form posts through the shared
 * BHttpUtil, and turns each JSON reply into a call on the caller's UnionCallBack. A reply is read
 * as an object whose integer "ret" equals 1 on success, with the payload under "content" and an
 * error text under "msg" otherwise. Login-style replies go through handlerLoginSucResult, which
 * builds a LoginResponse. Payload-free actions go through commonSucResponse, which reports true.
 * Transport failures and unparsable replies are mapped to the fixed error strings declared here
 * rather than to the exception text.
 */
package com.brareto.core.httpServer;

import android.text.TextUtils;

import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.interfaces.IAccountHelper;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginResponse;
import com.brareto.core.utils.BCallback;
import com.brareto.core.utils.BHttpUtil;
import com.brareto.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAccountHttpHelper implements IAccountHelper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static NewAccountHttpHelper mInstance;
    /**
     * Error text passed to onFailure when reading a reply throws JSONException, meaning the body
     * is not the expected JSON shape.
     */
    public static final String ERROR_DATA_ANALYSIS = "数据解析失败";
    /**
     * Error text for transport failures reported through BCallback.onFailure by most requests in
     * this class.
     */
    public static final String ERROR_NET_EXCEPTION = "网络错误～";
    /**
     * Fallback text used when the server's msg is empty or when a login reply has ret 500.
     * getQrCode and registerOrLoginByTelAndVerifyCode also use it for transport failures.
     */
    public static final String ERROR_NET_EXCEPTION_O = "网络异常";


    /**
     * Creates the instance on first use. The second null check, made while holding the BHttpUtil
     * class lock, stops a thread that waited on that lock from replacing an instance another
     * thread has just made.
     */
    public static NewAccountHttpHelper getInstance() {
        if (mInstance == null) {
            synchronized (BHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new NewAccountHttpHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * Posts the login form. The LoginResponse account is taken from the request's
     * union_user_account entry, because handlerLoginSucResult receives the account as an argument
     * instead of reading it from the reply.
     */
    @Override
    public void login(final Map<String, Object> map, final UnionCallBack<LoginResponse> unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/clientAuthorize";

        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                handlerLoginSucResult(response, (String) map.get("union_user_account"), unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                // Only this request logs the IOException before reporting the generic network
                // error.
                LogUtil.w(e.toString());
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Posts the registration form. Only the ret status matters, so commonSucResponse reports
     * Boolean true on success.
     */
    @Override
    public void register(final Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/register";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSucResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Asks the server for a generated account and password and delivers both as a UserInfo.
     */
    @Override
    public void getRegisterInfo(Map<String, Object> map, final UnionCallBack<UserInfo> unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/randomAccountPw";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d(response);
                    JSONObject responseJson = new JSONObject(response);
                    // getInt throws when ret is missing or not numeric. Such replies end in
                    // ERROR_DATA_ANALYSIS rather than in the server-message branch.
                    int ret = responseJson.getInt("ret");
                    if (ret == 1) {
                        // A missing content object also throws. Absent fields inside it become
                        // empty strings through optString.
                        JSONObject jsonObject = responseJson.getJSONObject("content");

                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserAccount(jsonObject.optString("union_user_account"));
                        userInfo.setPassword(jsonObject.optString("union_password_str"));
                        unionCallBack.onSuccess(userInfo);
                    } else {
                        // getString throws when msg is absent, which sends that case to
                        // ERROR_DATA_ANALYSIS. A present but empty msg falls back to
                        // ERROR_NET_EXCEPTION_O. The other handlers in this class repeat this
                        // rule.
                        String msg = responseJson.getString("msg");
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure(ERROR_DATA_ANALYSIS);
                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Delivers the reply's show_bind_tel flag as a Boolean.
     */
    @Override
    public void checkBindTel(Map<String, Object> map, final UnionCallBack<Boolean> unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/askWeatherShowBindTel";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d(response);
                    JSONObject responseJson = new JSONObject(response);
                    int ret = responseJson.getInt("ret");
                    if (ret == 1) {
                        JSONObject jsonObject = responseJson.getJSONObject("content");
                        // optBoolean yields false when show_bind_tel is missing or not a boolean,
                        // so an incomplete reply reads as false rather than as a failure.
                        unionCallBack.onSuccess(jsonObject.optBoolean("show_bind_tel"));
                    } else {
                        String msg = responseJson.getString("msg");
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure(ERROR_DATA_ANALYSIS);
                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Same request-and-reply shape as register: ret 1 becomes onSuccess(true), and anything else
     * becomes the server msg or its fallback.
     */
    @Override
    public void bindTel(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/bindTel";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSucResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Requests an SMS verification code. The reply carries no payload, so success is reported as
     * true via commonSucResponse.
     */
    @Override
    public void requestSMSCode(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/verifyCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSucResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    @Override
    public void resetPassword(Map<String, Object> map, UnionCallBack unionCallBack) {

    }

    /**
     * Posts the password-recovery form and reports the outcome through commonSucResponse.
     */
    @Override
    public void forgetPassword(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/forgetPassword";

        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSucResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Delivers the reply's show_user_existed flag. It uses the same ret and msg handling as
     * checkBindTel, so a missing flag reads as false.
     */
    @Override
    public void verifyPhoneDuplicate(Map<String, Object> map, final UnionCallBack unionCallBack) {
        final String url = "https://auth.unionsdk.example/v1/OauthNew/askWeatherShowUserExisted";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d(response);
                    JSONObject jsonObject = new JSONObject(response);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 1) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        unionCallBack.onSuccess(content.optBoolean("show_user_existed"));
                    } else {
                        String msg = jsonObject.getString("msg");
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure(ERROR_DATA_ANALYSIS);
                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });

    }

    /**
     * Verification-code login or registration. The request's tel_num entry becomes the
     * LoginResponse account, since the reply parser takes the account from its argument.
     */
    @Override
    public void registerOrLoginByVerifyCode(final Map<String, Object> map, final UnionCallBack<LoginResponse> callBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/registerOrLoginByVerifyCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                handlerLoginSucResult(response, (String) map.get("tel_num"), callBack);
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Same reply handling as registerOrLoginByVerifyCode, again using the tel_num request entry as
     * the account.
     */
    @Override
    public void registerByPassword(final Map<String, Object> map, final UnionCallBack<LoginResponse> callBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/registerByPassword";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                handlerLoginSucResult(response, (String) map.get("tel_num"), callBack);
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure(ERROR_NET_EXCEPTION);

            }
        });

    }

    /**
     * Builds the LoginResponse for the login-style calls. The account comes from the caller.
     * authorize_code is required: getString throws when it is missing, which gives
     * ERROR_DATA_ANALYSIS. user_show_name and auto_login_token default to empty strings.
     */
    private void handlerLoginSucResult(String response, String userAccount, UnionCallBack<LoginResponse> unionCallBack) {
        try {
            LogUtil.d(response);
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                JSONObject content = jsonObject.getJSONObject("content");
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.setUnionUserAccount(userAccount);
                loginResponse.setAuthorizeCode(content.getString("authorize_code"));
                loginResponse.setUserShowName(content.optString("user_show_name"));
                loginResponse.setAutoLoginToken(content.optString("auto_login_token"));

                LogUtil.d("UnionSDK login onSuccess");
                unionCallBack.onSuccess(loginResponse);
            } else {
                String msg = jsonObject.getString("msg");
                // A ret of 500 hides the server text. For example, {"ret":500,"msg":"busy"}
                // reports ERROR_NET_EXCEPTION_O, while {"ret":2,"msg":"busy"} reports "busy".
                unionCallBack.onFailure(TextUtils.isEmpty(msg) || ret == 500 ? ERROR_NET_EXCEPTION_O : msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unionCallBack.onFailure(ERROR_DATA_ANALYSIS);
        }
    }


    /**
     * Shared handler for calls whose reply carries no payload. ret 1 becomes onSuccess(true), any
     * other ret becomes the server msg or its fallback, and unparsable text becomes
     * ERROR_DATA_ANALYSIS.
     */
    private void commonSucResponse(String response, final UnionCallBack unionCallBack) {
        try {
            LogUtil.d(response);
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                unionCallBack.onSuccess(true);
            } else {
                String msg = jsonObject.getString("msg");
                unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unionCallBack.onFailure(ERROR_DATA_ANALYSIS);
        }
    }

    /**
     * 获取下载二维码
     */
    @Override
    public void getQrCode(Map<String, Object> map, final UnionCallBack<String> callBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/getAndroidDownloadQrCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // Only this constructor can throw JSONException in this handler, because every
                    // later read uses the opt methods.
                    JSONObject object = new JSONObject(response);
                    // ret is read with optInt, so a reply without it counts as 0 and takes the
                    // failure branch instead of throwing. The callback may be null and is checked
                    // before each use.
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        // 返回正确
                        JSONObject content = object.optJSONObject("content");
                        // download_qrcode is delivered as a string, empty when the field is
                        // absent.
                        String download_qrcode = content.optString("download_qrcode");
                        if (callBack != null) {
                            callBack.onSuccess(download_qrcode);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        // This parse error text differs from ERROR_DATA_ANALYSIS used by the
                        // other account calls.
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    // Transport failures here report ERROR_NET_EXCEPTION_O, not the
                    // ERROR_NET_EXCEPTION used by the earlier requests.
                    callBack.onFailure(ERROR_NET_EXCEPTION_O);
                }
            }
        });
    }


    /**
     * 统一注册登录接口
     */
    @Override
    public void registerOrLoginByTelAndVerifyCode(Map<String, Object> map, final UnionCallBack<LoginResponse> callBack) {
        String url = "https://auth.unionsdk.example/v1/OauthNew/registerOrLoginByTelAndVerifyCode";

        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Parsed like getQrCode: a missing ret reads as 0 and fails with msg, or with
                    // ERROR_NET_EXCEPTION_O when msg is empty.
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        JSONObject contentJs = object.optJSONObject("content");


                        LoginResponse loginResponse = new LoginResponse();
                        // authorize_code is read with optString here, so a reply without it still
                        // succeeds with an empty code, unlike handlerLoginSucResult. is_new_user
                        // is also copied and defaults to false.
                        loginResponse.setAuthorizeCode(contentJs.optString("authorize_code"));
                        loginResponse.setAutoLoginToken(contentJs.optString("auto_login_token"));
                        loginResponse.setUserShowName(contentJs.optString("user_show_name"));
                        loginResponse.setNewUser(contentJs.optBoolean("is_new_user"));
                        // The account is the request's tel_num entry. map is read inside the
                        // callback, so a change to it before the reply arrives changes the account
                        // reported.
                        loginResponse.setUnionUserAccount((String) map.get("tel_num"));

                        if (callBack != null) {
                            callBack.onSuccess(loginResponse);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    callBack.onFailure(ERROR_NET_EXCEPTION_O);
                }

            }
        });
    }
}
