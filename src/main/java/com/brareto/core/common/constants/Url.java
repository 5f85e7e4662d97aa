/*
 * Holds the endpoint addresses the SDK calls, as string constants built from an auth base and a
 * pay base. Every field is a compile-time constant, so the Java compiler copies each value into
 * the classes that read it. After changing one, those classes must be recompiled too.
 */
package com.brareto.core.common.constants;

public class Url {

    public static final String OAUTH_BASE_URL_HTTP = "https://auth.gamesdk.example/v1";
    /**
     * Holds the same value as OAUTH_BASE_URL_HTTP, so endpoints built on either base resolve to
     * the same host and path prefix.
     */
    public static final String OAUTH_BASE_URL_HTTP_V1 = "https://auth.gamesdk.example/v1";//独代

    public static final String REGISTER_URL = Url.OAUTH_BASE_URL_HTTP + "/register";//用户注册接口
    public static final String LOGIN_URL = Url.OAUTH_BASE_URL_HTTP + "/authorize";//登录[授权]接口
    public static final String ACTIVATE_URL = Url.OAUTH_BASE_URL_HTTP + "/activeAccept";//账号激活接口

    public static final String BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/bindTel";//绑定手机接口
    public static final String CHECK_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/checkTelBind";//检验是否绑定手机号接口
    public static final String REQUEST_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/verifyCode";//发送短信验证码接口
    public static final String GET_REGISTER_INFO_URL = OAUTH_BASE_URL_HTTP + "/randomAccountPw";//获取随机账号密码接口
    public static final String CHECK_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/?";//校验短信验证码接口
    public static final String FORGET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/forgetPassword";//忘记密码接口
    public static final String RESET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/resetPassword";//重置密码接口
    public static final String DATA_ANALYSIS_URL = OAUTH_BASE_URL_HTTP + "/getClickData";//数据统计接口
    /*==================支付=================*/
    public static final String PAY_BASE_URL_HTTPS = "https://pay.gamesdk.example/v1";//支付独立域名
    /**
     * The two order endpoints differ only in path: this one adds a /PayNew segment under the pay
     * base, as the status query below does.
     */
    public static final String REQUEST_ORDER_NEW = PAY_BASE_URL_HTTPS + "/PayNew/order";     //请求订单信息新接口
    public static final String REQUEST_ORDER = PAY_BASE_URL_HTTPS + "/order";     //请求订单信息接口
    public static final String QUERY_ORDER_PAY_STATUS_URL = PAY_BASE_URL_HTTPS + "/PayNew/queryOrderPayStatus";//支付状态查询轮询接口
    /* 支付页面 */
    public static final String SHOW_PAY_UI = PAY_BASE_URL_HTTPS + "/android/paymentUI";

    /**
     * These two are built on OAUTH_BASE_URL_HTTP_V1 with a /PackCenterSDK segment. Since both auth
     * bases hold the same value, they share the auth host.
     */
    public static final String GET_NOTICE_INFO = OAUTH_BASE_URL_HTTP_V1 + "/PackCenterSDK/getEventNotice";//活动公告接口
    public static final String GET_EXIT_PUSH = OAUTH_BASE_URL_HTTP_V1 + "/PackCenterSDK/getExitPush";//游戏退出全局接口

    /**
     * Written out in full rather than from OAUTH_BASE_URL_HTTP, so changing that base does not
     * change this address.
     */
    public static final String ANTI_ADDICTION_FOR_PAY = "https://auth.gamesdk.example/v1/userCenter/antiAddictionForPay";//充值时候，判断用户是否是防沉迷用户

    /**
     * Both groups use the auth base, but the OauthNew ones add a /OauthNew segment. For instance,
     * forgetPassword exists as FORGET_PASSWORD_URL and OAUTH_FORGET_PASSWORD at different paths.
     */
    public static final String OAUTH_VERIFY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/OauthNew/askWeatherShowUserExisted";//查询用户是否已存在接口
    public static final String OAUTH_LOGIN_SMS_NEW_URL = OAUTH_BASE_URL_HTTP + "/OauthNew/registerOrLoginByTelAndVerifyCode";//发短信登录
    public static final String OAUTH_GET_VERIFY_CODE = OAUTH_BASE_URL_HTTP + "/OauthNew/verifyCode";//获取短信验证码接口
    public static final String OAUTH_FORGET_PASSWORD = OAUTH_BASE_URL_HTTP + "/OauthNew/forgetPassword";//忘记密码接口
    public static final String OAUTH_REGISTER = OAUTH_BASE_URL_HTTP + "/OauthNew/register";//独家账号注册
    public static final String OAUTH_NEW_LOGIN_URL = OAUTH_BASE_URL_HTTP + "/OauthNew/clientAuthorize";
    public static final String OAUTH_BIND_TEL = OAUTH_BASE_URL_HTTP + "/OauthNew/bindTel";//绑定手机接口
    public static final String OAUTH_CHECK_BIND_TEL = OAUTH_BASE_URL_HTTP + "/OauthNew/askWeatherShowBindTel";//检查是否绑定手机接口
    public static final String OAUTH_GET_QR_CODE_URL = OAUTH_BASE_URL_HTTP + "/OauthNew/getAndroidDownloadQrCode";//获取二维码接口
    public static final String OAUTH_RANDOM_ACCOUNT_PSD = OAUTH_BASE_URL_HTTP + "/OauthNew/randomAccountPw";//随机账号密码接口
    public static final String OAUTH_REGIST_BY_PASSWORD = OAUTH_BASE_URL_HTTP + "/OauthNew/registerByPassword";//密码注册接口
    public static final String OAUTH_REGIST_LOGIN_VERIFY_CODE = OAUTH_BASE_URL_HTTP + "/OauthNew/registerOrLoginByVerifyCode";//手机号注册登录接口
}
