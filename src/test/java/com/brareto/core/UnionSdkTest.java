/*
 * Robolectric tests of the UnionSDK facade: init with its activation request, retry and fatal
 * refusal, the login and pay guards, logout, exit, role upload and lifecycle events. Each test
 * gets a fresh TestSupport, whose constructor resets the singletons, with empty notice and
 * exit-push answers set, and one shared AtomicReference records the latest callback outcome as ok:
 * or fail: text.
 */
package com.brareto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.SdkInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.interfaces.ExitCallBack;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.observer.EventMessage;
import com.brareto.core.server.observer.ObserverManager;
import com.brareto.core.utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkTest {

    private TestSupport support;
    private Activity activity;
    /**
     * Written by callbacks on the main looper and read through TestSupport.await; tests set it
     * back to null between steps so await waits for the next outcome.
     */
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        // Requests to the notice and exit-push paths get a successful empty list instead of 404.
        support.answer("/v1/PackCenterSDK/getEventNotice", "{\"ret\":1,\"content\":[]}")
                .answer("/v1/PackCenterSDK/getExitPush", "{\"ret\":1,\"content\":[]}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * The same recorder serves as init, logout and login callback, so result holds whichever fired
     * last.
     */
    private UnionCallBack<Object> record() {
        return new UnionCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                result.set("ok:" + o);
            }

            @Override
            public void onFailure(String msg) {
                result.set("fail:" + msg);
            }
        };
    }

    private void init() {
        // The logout callback is set before init; logoutSucceedsOnlyWhileLoggedIn reads its
        // outcome through result.
        UnionSDK.getInstance().setLogoutCallBack(record());
        UnionSDK.getInstance().init(activity, record());
    }

    @Test
    public void initActivatesWithAppAndDeviceData() throws Exception {
        support.answer("/v1/activeAccept", "{\"ret\":1}");
        init();
        // init reports success with null data once activeAccept answers ret 1.
        assertEquals("ok:null", TestSupport.await(result));
        JSONObject body = new JSONObject(support.requests("/v1/activeAccept").get(0).getBody().readUtf8());
        JSONObject appData = body.getJSONObject("app_data");
        assertEquals("10001", appData.getString("union_app_id"));
        assertEquals("brareto", appData.getString("union_channel"));
        assertEquals("start", appData.getString("action_type"));
        // time is sent in seconds and must be within a minute of now.
        assertTrue(Math.abs(Long.parseLong(appData.getString("time")) - System.currentTimeMillis() / 1000) < 60);
        assertEquals("com.evdelix.h5microdalanshell", body.getJSONObject("extra_data").getString("package_name"));
        // A successful init also leaves is_remember_password true in preferences.
        assertTrue(PreferenceUtil.getBoolean(activity, "is_remember_password"));
    }

    @Test
    public void initRefusedShowsFatalDialog() throws Exception {
        support.answer("/v1/activeAccept", "{\"ret\":0,\"msg\":\"app closed\"}");
        init();
        // A ret 0 refusal passes the server's msg to the callback and also shows a dialog the
        // player cannot cancel.
        assertEquals("fail:app closed", TestSupport.await(result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败,退出游戏", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void initRetriesUntilTheServerAnswers() throws Exception {
        String live = System.getProperty("union.server");
        // The SDK first points at a dead port, so the early attempts fail at the network level.
        System.setProperty("union.server", TestSupport.deadServer());
        // Two answers: the first request that reaches the server gets 500, every later one the ret
        // 1 body.
        support.answer("/v1/activeAccept", new okhttp3.mockwebserver.MockResponse().setResponseCode(500),
                TestSupport.json("{\"ret\":1}"));
        init();
        // No outcome arrives within 1.5 s: the failures are retried, not reported.
        TestSupport.waitFor(1500);
        assertNull(result.get());
        // Restoring the live address lets a retry reach the mock server.
        System.setProperty("union.server", live);
        assertEquals("ok:null", TestSupport.await(result));
        // Exactly two requests reached the mock server, the 500 and the success; attempts against
        // the dead port are not recorded here.
        assertEquals(2, support.requests("/v1/activeAccept").size());
    }

    @Test
    public void loginBeforeInitFails() {
        // Without init the failure is reported synchronously, so result is read without waiting.
        UnionSDK.getInstance().login(activity, (UnionCallBack) record());
        assertEquals("fail:UnionSDK not init yet", result.get());
    }

    @Test
    public void logoutSucceedsOnlyWhileLoggedIn() throws Exception {
        support.answer("/v1/activeAccept", "{\"ret\":1}");
        init();
        TestSupport.await(result);
        // Cleared so await waits for the logout outcome, not init's.
        result.set(null);
        UnionSDK.getInstance().logout(activity);
        // Without the is_login preference, logout fails.
        assertEquals("fail:没有登录", TestSupport.await(result));
        result.set(null);
        // Logout checks the is_login preference: with it set, logout succeeds and clears it.
        PreferenceUtil.putBoolean(activity, "is_login", true);
        UnionSDK.getInstance().logout(activity);
        assertEquals("ok:null", TestSupport.await(result));
        assertFalse(PreferenceUtil.getBoolean(activity, "is_login"));
    }

    @Test
    public void exitWithoutContextContinuesTheGame() throws Exception {
        support.answer("/v1/activeAccept", "{\"ret\":1}");
        init();
        TestSupport.await(result);
        result.set(null);
        // With a null context the exit call ends in onContinueGame.
        UnionSDK.getInstance().exit(null, new ExitCallBack() {
            @Override
            public void onExitGame() {
                result.set("exit");
            }

            @Override
            public void onContinueGame() {
                result.set("continue");
            }
        });
        assertEquals("continue", TestSupport.await(result));
    }

    @Test
    public void uploadUserDataKeepsTheRole() throws Exception {
        UnionSDK.getInstance().uploadUserData(activity, new JSONObject(
                "{\"roleID\":\"r1\",\"roleLevel\":\"9\",\"roleName\":\"Ann\",\"serverID\":\"s1\",\"serverName\":\"One\"}"));
        // The role's toString shows the uploaded fields under snake_case names; no init is needed
        // for this call.
        assertEquals("BgGameInfo{role_id='r1', role_level='9', role_name='Ann', server_id='s1', server_name='One'}",
                SdkInfo.getInstance().getRoleInfo().toString());
    }

    @Test
    public void lifecycleNotifiesObserversAndBroadcasts() {
        List<Object> events = new ArrayList<>();
        // Records the what code of each EventMessage sent to observers.
        ObserverManager.getInstance().addObserver((o, arg) -> events.add(((EventMessage) arg).getWhat()));
        UnionSDK.getInstance().onCreate(activity, null);
        UnionSDK.getInstance().onPause(activity);
        UnionSDK.getInstance().onResume(activity);
        // onCreate, onPause and onResume each notify once, in call order.
        assertEquals(List.of(501, 502, 503), events);
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // onCreate sends no broadcast before them, so the pause broadcast is first and the resume
        // one second.
        assertEquals("com.evdelix.onPause", broadcasts.get(0).getAction());
        assertEquals("com.evdelix.onResume", broadcasts.get(1).getAction());
    }

    @Test
    public void payRefusesBeforeLoginAndAUserWithoutAccessToken() {
        // Before any login, pay fails at once.
        UnionSDK.getInstance().pay(activity, new PayInfo(), record());
        assertEquals("fail:UnionSDK pay fail,not login yet", result.get());
        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("u1");
        // onLoginRsp with a user id but no access token counts as logged in, so the next pay fails
        // on the token instead.
        UnionSDK.getInstance().onLoginRsp(activity, user);
        UnionSDK.getInstance().pay(activity, new PayInfo(), record());
        assertEquals("fail:access_token can not be null", result.get());
        // After onLoginRsp the user's union account is set.
        assertNotNull(user.getUnion_user_account());
    }
}
