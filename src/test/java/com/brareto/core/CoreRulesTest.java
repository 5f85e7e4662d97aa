/*
 * Robolectric tests of core rules: analytics routing by partner type, request signing, the account
 * store and push caching. They read the partner stubs' Android log output through ShadowLog,
 * change the private analysis type by reflection, and use TestSupport for a mock server and fresh
 * singletons.
 */
package com.brareto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.common.analysis.AnalysisManager;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.ServiceInfo;
import com.brareto.core.db.UserDao;
import com.brareto.core.server.login.LoginManager;
import com.brareto.core.server.push.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Joins every message logged under one tag, each followed by ';', so a whole sequence of stub
     * calls compares as one string; a tag with no logs gives an empty string.
     */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append(';');
        }
        return text.toString();
    }

    /**
     * Overwrites the private mAnalysisType on the singleton, bypassing the configured value, so
     * the next init routes to another partner.
     */
    private static void routeTo(String type) throws Exception {
        Field field = AnalysisManager.class.getDeclaredField("mAnalysisType");
        field.setAccessible(true);
        field.set(AnalysisManager.getInstance(), type);
    }

    @Test
    public void analysisFollowsTheConfiguredPartner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("gem");
        payInfo.setTotal_charge(1999);
        payInfo.setPay_type(2);
        // The shipped config names gdt: the application's start reached it.
        assertEquals("init 1100000001;START_APP;", logs("GDTAction"));
        AnalysisManager.getInstance().payComplete(payInfo);
        assertTrue(logs("GDTAction").contains("PURCHASE {\"value\":1999,\"name\":\"gem\"}"));
        // Each partner stub logs under its own tag, so empty output for the other tags shows the
        // payment went only to the configured partner.
        assertEquals("", logs("TeaAgent") + logs("EventUtils"));

        ShadowLog.clear();
        routeTo("jrtt");
        // init is called again after rerouting so the new partner is started before login and
        // payment.
        AnalysisManager.getInstance().init(activity, null);
        AnalysisManager.getInstance().login("brareto");
        AnalysisManager.getInstance().payComplete(payInfo);
        assertEquals("init MicroDalan brareto 164001;", logs("TeaAgent"));
        // This partner logs the amount as 19, not the 1999 set on payInfo, so the charge is
        // converted before the call.
        assertEquals("login brareto true;purchase weixin gem null 0 weixin null true 19;", logs("EventUtils"));
        assertEquals("", logs("GDTAction"));

        ShadowLog.clear();
        routeTo("umeng");
        AnalysisManager.getInstance().init(activity, null);
        AnalysisManager.getInstance().onResume(activity);
        AnalysisManager.getInstance().payComplete(payInfo);
        // For umeng none of the three stubbed tags gets any log, even after onResume and a
        // payment.
        assertEquals("", logs("GDTAction") + logs("TeaAgent") + logs("EventUtils"));
    }

    @Test
    public void signSortsThePairsAndAppendsTheKey() {
        Map<String, Object> map = new HashMap<>();
        map.put("b", "x yz");
        map.put("a", 1);
        // A fixed 32-hex-character digest for these two pairs, whatever order the HashMap iterates
        // in.
        assertEquals("50ebadf32fc170b14c17eeb5c2c02c2e", ServiceInfo.getSign(map));
        Map<String, Object> params = ServiceInfo.putSignAndExtraData(ServiceInfo.getServerPublicParams());
        assertEquals("10001", params.get("union_app_id"));
        assertEquals("brareto", params.get("union_channel"));
        // Only the presence of sign and extra_data is checked, not their values.
        assertTrue(params.containsKey("sign") && params.containsKey("extra_data"));
    }

    @Test
    public void userDaoKeepsAccountsAndTheCurrentOne() {
        // Drops the singletons and closes any open UserDao, so no DAO from an earlier test is
        // reused.
        TestSupport.resetStatics();
        Context context = RuntimeEnvironment.getApplication();
        UserDao dao = UserDao.getInstance(context);
        assertTrue(LoginManager.isFirstIn(context));
        dao.add("ann", "pw1", "tok1");
        dao.add("bob", "", "tok2");
        dao.update("ann", "pw2");
        // The current account is kept under the key cur through the same update call;
        // findPassword("cur") reads it back, yet findAll below still counts only two accounts.
        dao.update("cur", "ann");
        assertEquals("pw2", dao.findPassword("ann"));
        assertEquals("tok1", dao.findToken("ann"));
        assertEquals("ann", dao.findPassword("cur"));
        // A missing account gives an empty string, not null.
        assertEquals("", dao.findPassword("nobody"));
        assertTrue(dao.findUserAccount("bob"));
        assertFalse(dao.findUserAccount("nobody"));
        // Once accounts are stored, isFirstIn turns false.
        assertFalse(LoginManager.isFirstIn(context));
        assertEquals(2, dao.findAll().size());
        // bob, added after ann, comes first even though ann was updated later.
        assertEquals("bob", dao.findAll().get(0).getUserAccount());
        dao.delete("bob");
        assertEquals("ann", dao.findAll().get(0).getUserAccount());
        assertEquals(1, dao.findAll().size());
    }

    @Test
    public void pushManagerKeepsNoticesAndExitPushes() throws Exception {
        // Resets statics, starts the mock server and points union.server at it.
        TestSupport support = new TestSupport();
        support.answer("/v1/PackCenterSDK/getEventNotice", "{\"ret\":1,\"content\":[{\"title\":\"n1\"}]}")
                .answer("/v1/PackCenterSDK/getExitPush", "{\"ret\":1,\"content\":[{\"img\":\"e1\"},{\"img\":\"e2\"}]}");
        PushManager pushManager = new PushManager();
        pushManager.loadNoticeInfo();
        // Only loadNoticeInfo is called, yet both notice and exit-push data arrive, so one load
        // fetches both.
        assertTrue(TestSupport.until(() -> pushManager.getNoticeInfo() != null && pushManager.getExitPushInfo() != null));
        support.close();
        assertEquals("n1", pushManager.getNoticeInfo().getJSONObject(0).getString("title"));
        // A new PushManager sees the same exit-push data, because it lives in static fields, which
        // TestSupport resets between tests.
        assertEquals(2, new PushManager().getExitPushInfo().length());
        JSONObject sent = new JSONObject(support.requests("/v1/PackCenterSDK/getEventNotice").get(0).getBody().readUtf8());
        // The request body is JSON carrying sign and union_app_id among the public parameters.
        assertTrue(sent.has("sign") && sent.has("union_app_id"));
    }
}
