/*
 * The check helper runs every case of an endpoint through the same callback and TestSupport.await,
 * switching the server's answer for that path between calls. Each helper's failure messages are
 * compared against one of three message tables, or against a per-call variant where an endpoint
 * differs. For the network case check points union.server at a dead port and then restores it.
 */
package com.brareto.core.httpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareto.core.TestSupport;
import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import okhttp3.mockwebserver.MockResponse;

/**
 * Each public call of the HTTP helpers: its path, its success parse, and what it reports for a
 * refusal with a message, a refusal without one, bad JSON, an HTTP error and a network failure.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

    /**
     * One success body holding every field any helper parses; each helper reads only its own
     * fields, so expected strings show null where a helper ignores one.
     */
    private static final String CONTENT = "{\"ret\":1,\"content\":{\"authorize_code\":\"A1\",\"user_show_name\":\"Ann\","
            + "\"auto_login_token\":\"T1\",\"is_new_user\":true,\"union_user_account\":\"ann2\",\"union_password_str\":\"pw\","
            + "\"is_bind\":1,\"show_bind_tel\":true,\"show_user_existed\":true,\"download_qrcode\":\"qr\","
            + "\"pay_success\":true,\"payment_restriction\":1}}";

    /** Messages for bad JSON, a refusal without msg, HTTP 500 and a network failure. */
    private static final String[] OLD = {"数据解释错误", "数据解释错误", "服务器出错了～", "网络错误～"};
    /**
     * Messages of the newer helpers: one text for bad JSON and a missing msg, another for both
     * HTTP 500 and network failure.
     */
    private static final String[] NEW = {"数据解析失败", "数据解析失败", "网络错误～", "网络错误～"};
    /**
     * Messages of the newest calls, where a refusal without msg is reported like a network
     * failure.
     */
    private static final String[] OPT = {"数据异常", "网络异常", "网络异常", "网络异常"};

    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * Flattens each result type into text so one string compare covers the parsed fields; anything
     * else goes through String.valueOf, so null becomes "null".
     */
    private static String describe(Object o) {
        if (o instanceof LoginResponse) {
            LoginResponse r = (LoginResponse) o;
            return r.getUnionUserAccount() + "|" + r.getAuthorizeCode() + "|" + r.getUserShowName() + "|"
                    + r.getAutoLoginToken() + "|" + r.isNewUser();
        }
        if (o instanceof UserInfo) {
            return ((UserInfo) o).getUserAccount() + "|" + ((UserInfo) o).getPassword();
        }
        return String.valueOf(o);
    }

    /**
     * Every call sends the same two fields; phone-based logins show tel_num, 138, as the account
     * in the expected strings.
     */
    private String call(BiConsumer<Map<String, Object>, UnionCallBack> call) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        Map<String, Object> map = new HashMap<>();
        map.put("union_user_account", "ann");
        map.put("tel_num", "138");
        call.accept(map, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                result.set("ok:" + describe(o));
            }

            @Override
            public void onFailure(String msg) {
                result.set("fail:" + msg);
            }
        });
        // Waits up to 15 s; null means the helper never called back.
        return TestSupport.await(result);
    }

    /** errors: bad JSON, no msg, HTTP 500, network. */
    private void check(String path, String success, String expected, String[] errors,
                       BiConsumer<Map<String, Object>, UnionCallBack> call) throws Exception {
        support.answer(path, success);
        // The path is the assertion message so a failure names the endpoint.
        assertEquals(path, "ok:" + expected, call(call));
        // The last recorded request must be for this path, catching a helper that posts elsewhere.
        assertEquals(path, path, support.requests.get(support.requests.size() - 1).getPath());
        support.answer(path, "{\"ret\":0,\"msg\":\"refused\"}");
        assertEquals(path, "fail:refused", call(call));
        // "<html>" is bad JSON and {"ret":0} a refusal without msg; they map to errors[0] and
        // errors[1].
        String[] bodies = {"<html>", "{\"ret\":0}"};
        for (int i = 0; i < 2; i++) {
            support.answer(path, bodies[i]);
            assertEquals(path + " " + bodies[i], "fail:" + errors[i], call(call));
        }
        // HTTP 500 with a body that would otherwise succeed, so only the status decides the
        // failure.
        support.answer(path, new MockResponse().setResponseCode(500).setBody("{\"ret\":1}"));
        assertEquals(path + " 500", "fail:" + errors[2], call(call));
        String live = System.getProperty("union.server");
        // A dead port for the network-failure case; the live address is restored afterwards.
        System.setProperty("union.server", TestSupport.deadServer());
        assertEquals(path + " network", "fail:" + errors[3], call(call));
        System.setProperty("union.server", live);
    }

    @Test
    public void accountHttpHelper() throws Exception {
        AccountHttpHelper h = AccountHttpHelper.getInstance();
        // The older login reads the account and authorize code but not the show name, token or
        // new-user flag.
        check("/v1/authorize", CONTENT, "ann|A1|null|null|false", OLD, h::login);
        check("/v1/register", CONTENT, "null", OLD, h::register);
        check("/v1/randomAccountPw", CONTENT, "ann2|pw", OLD, h::getRegisterInfo);
        check("/v1/checkTelBind", CONTENT, "true", OLD, h::checkBindTel);
        check("/v1/bindTel", CONTENT, "null", OLD, h::bindTel);
        // verifyCode has its own HTTP 500 message; its other messages follow the old table.
        check("/v1/verifyCode", CONTENT, "null", new String[]{OLD[0], OLD[1], "服务器错误～", OLD[3]}, h::requestSMSCode);
        check("/v1/resetPassword", CONTENT, "null", OLD, h::resetPassword);
        check("/v1/forgetPassword", CONTENT, "null", OLD, h::forgetPassword);
        // checkSMSCode takes no callback, so only the request it sends is checked.
        h.checkSMSCode(new HashMap<>());
        // until waits because that request is sent asynchronously.
        assertTrue(TestSupport.until(() -> support.requests("/v1/?").size() == 1));
    }

    @Test
    public void newAccountHttpHelper() throws Exception {
        NewAccountHttpHelper h = NewAccountHttpHelper.getInstance();
        check("/v1/OauthNew/clientAuthorize", CONTENT, "ann|A1|Ann|T1|false", NEW, h::login);
        check("/v1/OauthNew/register", CONTENT, "true", NEW, h::register);
        check("/v1/OauthNew/randomAccountPw", CONTENT, "ann2|pw", NEW, h::getRegisterInfo);
        check("/v1/OauthNew/askWeatherShowBindTel", CONTENT, "true", NEW, h::checkBindTel);
        check("/v1/OauthNew/bindTel", CONTENT, "true", NEW, h::bindTel);
        check("/v1/OauthNew/verifyCode", CONTENT, "true", NEW, h::requestSMSCode);
        check("/v1/OauthNew/forgetPassword", CONTENT, "true", NEW, h::forgetPassword);
        check("/v1/OauthNew/askWeatherShowUserExisted", CONTENT, "true", NEW, h::verifyPhoneDuplicate);
        // Phone logins report the sent tel_num, 138, as the account rather than
        // union_user_account.
        check("/v1/OauthNew/registerOrLoginByVerifyCode", CONTENT, "138|A1|Ann|T1|false", NEW, h::registerOrLoginByVerifyCode);
        check("/v1/OauthNew/registerByPassword", CONTENT, "138|A1|Ann|T1|false", NEW, h::registerByPassword);
        check("/v1/OauthNew/getAndroidDownloadQrCode", CONTENT, "qr", OPT, h::getQrCode);
        // Unlike the other logins, this one reads is_new_user and reports it true.
        check("/v1/OauthNew/registerOrLoginByTelAndVerifyCode", CONTENT, "138|A1|Ann|T1|true", OPT,
                h::registerOrLoginByTelAndVerifyCode);
        // A login refusal with ret 500 always shows the generic message.
        support.answer("/v1/OauthNew/clientAuthorize", "{\"ret\":500,\"msg\":\"stack trace\"}");
        // The msg of a ret 500 body is not shown; the generic text replaces it.
        assertEquals("fail:网络异常", call(h::login));
    }

    @Test
    public void noticeHttpHelper() throws Exception {
        NoticeHttpHelper h = NoticeHttpHelper.getInstance();
        String notices = "{\"ret\":1,\"content\":[{\"title\":\"t\"}]}";
        // Notice calls return the content array as JSON text.
        check("/v1/PackCenterSDK/getEventNotice", notices, "[{\"title\":\"t\"}]", OLD, h::getNoticeInfo);
        check("/v1/PackCenterSDK/getExitPush", notices, "[{\"title\":\"t\"}]", OLD, h::getExitPushInfo);
    }

    @Test
    public void payHttpHelper() throws Exception {
        PayHttpHelper h = PayHttpHelper.getInstance();
        String order = "{\"ret\":1,\"content\":{\"order_id\":\"o1\"}}";
        check("/v1/PayNew/order", order, "{\"order_id\":\"o1\"}",
                new String[]{"数据解析错误", "数据解析错误", "网络错误～", "网络错误～"}, h::requestNewOrder);
        // The order request carries the public parameters and a 32-character sign.
        JSONObject sent = new JSONObject(support.requests("/v1/PayNew/order").get(0).getBody().readUtf8());
        assertEquals("10001", sent.getString("union_app_id"));
        assertEquals(32, sent.getString("sign").length());
        assertTrue(sent.has("extra_data"));
        // Here a refusal without msg reports an empty message.
        check("/v1/PayNew/queryOrderPayStatus", CONTENT, "true", new String[]{"数据异常", "", "网络异常", "网络异常"},
                h::queryOrderPayStatus);
        support.answer("/v1/PayNew/queryOrderPayStatus", "");
        // An empty body also counts as bad data.
        assertEquals("fail:数据异常", call(h::queryOrderPayStatus));
        check("/v1/order", order, "{\"order_id\":\"o1\"}", OLD, h::requestOrder);
        // The anti-addiction check reports true on success and uses the old messages.
        check("/v1/userCenter/antiAddictionForPay", CONTENT, "true", OLD, (m, c) -> h.antiAddictionForPay(m, c));
    }
}
