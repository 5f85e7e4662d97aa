/*
 * Bridges the channel dispatcher's init, login, logout, buy, exit, lifecycle and user-data calls
 * onto the UnionSDK singleton, and reports outcomes through IDispatcherCb codes: 0 for success, 4
 * for failure, 22 for a logout and 25 for an exit. Each request stores its callback in a field,
 * and the anonymous UnionSDK listener reads that field only when the result arrives, so a newer
 * request of the same kind takes over the pending answer. init must come first, because it records
 * the context that onLoginRsp hands to UnionSDK and it registers the logout listener. onLoginRsp
 * parses the server's login reply and keeps its token in accessToken, which buy copies into every
 * PayInfo, so a purchase made before that carries a null token.
 */
package com.cysarel.brareto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brareto.core.UnionSDK;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.common.constants.CurrencyCode;
import com.brareto.core.interfaces.ExitCallBack;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginResponse;
import com.brareto.core.utils.LogUtil;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.JsonMaker;

import org.json.JSONException;
import org.json.JSONObject;


public  class BraretoChanelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Answered by the UnionSDK login listener, either with 0 and the login JSON or with 4 and
     * null.
     */
    private IDispatcherCb mLoginCb;
    private IDispatcherCb mExitCb;
    /**
     * Set only by logout and cleared after the first logout event it receives; while it is null,
     * logout events raised inside UnionSDK go to accountActionListener instead.
     */
    private IDispatcherCb mLogoutCb;
    private IDispatcherCb mPayCb; //支付cb

    private String accessToken;

    /**
     * Set by init and read by onLoginRsp, which passes it to UnionSDK; it stays null if init has
     * not run.
     */
    private Context mContext = null;


    @Override
    public void init(final Activity context, boolean isDebug, final IDispatcherCb callback) {

        mContext = context;

        //切换账号回调
        UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.e("");

                LogUtil.d("UnionRebuild setLogoutCallBack onSuccess"  );
                if(mLogoutCb != null) {
                    LogUtil.d("UnionRebuild logoutCb"  );
                    // Only the first non-null target is told, never both; with neither set the
                    // event is dropped. A logout call's callback answers that call only.
                    mLogoutCb.onFinished(22, null);
                    mLogoutCb = null;
                } else if(accountActionListener != null) {
                    LogUtil.d("UnionRebuild accountActionListener"  );
                    accountActionListener.onAccountLogout();
                }

            }
            @Override
            public void onFailure(String s) {
                LogUtil.e("切换账号失败");
            }
        });


        //初始化
        UnionSDK.getInstance().init(context, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // init reports only through callback: 0 once UnionSDK is ready, or 4 with null if
                // it fails, with the failure message discarded.
                callback.onFinished(0,null);
            }

            @Override
            public void onFailure(String s) {
                callback.onFinished(4, null);
            }
        });
    }


    @Override
    public void login(Activity context, IDispatcherCb callback, IAccountActionListener listener) {
        super.login(context, callback, listener);
        // The listener below reads this field when it fires, so if login is called again before
        // the first result arrives, both results go to the newer callback.
        mLoginCb = callback;


        //登陆操作
        UnionSDK.getInstance().login(context, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                String userId = loginResponse.getUnionUserAccount();
                // The UnionSDK authorize code becomes the session ID and the union account becomes
                // the uid in the JSON sent back to the game.
                String token = loginResponse.getAuthorizeCode();

                // A fresh DLUserInfo replaces the inherited one on each success; name is not set
                // here, so the response carries whatever DLUserInfo holds by default.
                dLUserInfo = new DLUserInfo();
                dLUserInfo.sessionID = token;
                dLUserInfo.uid = userId;

                JSONObject json = JsonMaker.makeLoginResponse(
                        dLUserInfo.uid,
                        dLUserInfo.name,
                        dLUserInfo.sessionID,
                        mChannelId,
                        false,
                        "");
                mLoginCb.onFinished(0, json);
            }

            // A failed login reports code 4 with no payload, and the UnionSDK message is not
            // passed on.
            @Override
            public void onFailure(String s) {
                //登陆失败
                mLoginCb.onFinished(4, null);
            }
        });

    }

    @Override
    public void logout(Activity activity, IDispatcherCb callback) {
        // Stored before UnionSDK.logout runs, so the resulting logout event finds it and reports
        // code 22 to it, even if that event is raised during the call.
        mLogoutCb = callback;

        UnionSDK.getInstance().logout(activity);
    }




    @Override
    public void buy(Activity context, String cp_orderId, String roleId, String roleName, String roleLevel,
                    String serverId,
                    String serverName, String goodsName, String productID,
                    String payInfo, int goodsNum, int goodsPrice, String notifyUrl, String ext,
                    IDispatcherCb callback) {

        // Replaced on each buy, and the pay listener reads the field when it fires, so overlapping
        // purchases answer the latest callback.
        mPayCb = callback;


        PayInfo payinfo = new PayInfo();
        //游戏的订单号
        LogUtil.e("cp订单号 = " + cp_orderId);
        payinfo.setOut_trade_no(cp_orderId);
        //商品详情
        payinfo.setProduct_desc(goodsName);
        //订单总金额
        payinfo.setTotal_charge(goodsPrice);
        //登录之后得到的token
        payinfo.setAccess_token(accessToken);
        //支付的回调接口地址
        payinfo.setAsync_callback_url(notifyUrl);
        //商品id
        payinfo.setProduct_id(productID);
        //商品名
        payinfo.setProduct_name(goodsName);
        //商品数量
        payinfo.setProduct_amount(goodsNum);
        //充值人民币和平台币的汇率
        payinfo.setRate(10);
        //角色id
        payinfo.setRole_id(roleId);
        //角色名
        payinfo.setRole_name(roleName);
        payinfo.setServer_id(serverId);
        payinfo.setExtend(ext);
        //货币单位
        payinfo.setCurrency_code(CurrencyCode.CNY);

        // Success reports 0 and failure reports 4, both with a null payload; UnionSDK's result
        // object and message are not forwarded.
        UnionSDK.getInstance().pay(context, payinfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (mPayCb != null) {

                    mPayCb.onFinished(0, null);
                }
            }

            @Override
            public void onFailure(String s) {
                mPayCb.onFinished(4, null);
            }
        });
    }


    @Override
    public void exit(Activity context, IDispatcherCb callback) {

        mExitCb = callback;
        //游戏退出
        UnionSDK.getInstance().exit(context, new ExitCallBack() {
            @Override
            public void onContinueGame() {

            }

            @Override
            public void onExitGame() {


                // Exit is reported as code 25 with msg, content 32 and an empty extra;
                // JSONObject.put throws only for a null key or a non-finite number, so these fixed
                // puts do not reach the catch.
                JSONObject cbJSon = new JSONObject();
                try {

                    cbJSon.put("msg", "退出游戏");
                    cbJSon.put("content", 32);
                    cbJSon.put("extra", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mExitCb.onFinished(25, cbJSon);

            }

        });


    }


    @Override
    public  void openUserCenter (Activity activity, IDispatcherCb callback){

    }
    // 生命周期
    @Override
    public void onCreate(Activity context) {
        // Each lifecycle hook runs the base class first and then forwards the same Activity to
        // UnionSDK.
        super.onCreate(context);
        UnionSDK.getInstance().onCreate(context,null);
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        UnionSDK.getInstance().onStart(context);
    }

    @Override
    public void onResume(Activity context, IDispatcherCb callback) {
        super.onResume(context, callback);
        UnionSDK.getInstance().onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        UnionSDK.getInstance().onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        UnionSDK.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        UnionSDK.getInstance().onDestroy(context);
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        UnionSDK.getInstance().onRestart(context);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject extraDataObj) {
        super.uploadUserData(context,  extraDataObj);
        // The same JSONObject goes to the base class and then, untouched by this code, to
        // UnionSDK.
        UnionSDK.getInstance().uploadUserData(context, extraDataObj);

    }

    //生命周期回调 处理onActivityResult
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onLoginRsp(String loginInfo) {


        try {
            // The reply holds a loginInfo member whose value is itself JSON text; for example,
            // with loginInfo set to the text {"token":"t1","uid":"42"}, accessToken becomes t1 and
            // uid becomes 42.
            JSONObject jsonObject = new JSONObject(loginInfo);
            String loginInfoJson = jsonObject.optString("loginInfo");
            // If loginInfo is missing, optString yields an empty string and this constructor
            // throws JSONException, so accessToken keeps its previous value and UnionSDK is not
            // told.
            JSONObject loginInfoObject = new JSONObject(loginInfoJson);
            accessToken = loginInfoObject.optString("token");
            String uid = loginInfoObject.optString("uid");

            UnionUserInfo unionUserInfo = new UnionUserInfo();
            unionUserInfo.setAccess_token(accessToken);
            unionUserInfo.setUnion_user_id(uid);
            UnionSDK.getInstance().onLoginRsp(mContext, unionUserInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The base class result is returned whether or not parsing succeeded.
        return super.onLoginRsp(loginInfo);
    }

}
