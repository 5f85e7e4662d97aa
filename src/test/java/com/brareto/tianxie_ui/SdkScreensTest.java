/*
 * Exercises the SDK's screens as a game reaches them through UnionSDK calls: init, the choice of
 * login screen, notices, exit, native and web pay, and click analytics. setUp answers the
 * activation, notice and exit-push paths that init requests and builds a bare host activity to
 * stand in for the game. init() waits for the init callback and for both push lists, then takes
 * the permission-request intent, so that later next() calls see only the SDK's own screens. One
 * record callback writes "ok" or "fail:msg" into result for init, login, logout and pay, and
 * result is cleared before each step whose outcome a test checks.
 */
package com.brareto.tianxie_ui;

import static com.brareto.tianxie_ui.LoginScreensTest.click;
import static com.brareto.tianxie_ui.LoginScreensTest.next;
import static com.brareto.tianxie_ui.LoginScreensTest.sent;
import static com.brareto.tianxie_ui.LoginScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brareto.core.TestSupport;
import com.brareto.core.UnionSDK;
import com.brareto.core.action.LogicAction;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.db.UserDao;
import com.brareto.core.interfaces.ExitCallBack;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.core.server.push.PushManager;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.activity.AccountScreenActivity;
import com.brareto.tianxie_ui.activity.AutoActivity;
import com.brareto.tianxie_ui.activity.ExitActivity;
import com.brareto.tianxie_ui.activity.ExitPushActivity;
import com.brareto.tianxie_ui.activity.GameNoticeActivity01;
import com.brareto.tianxie_ui.activity.LoginActivity;
import com.brareto.tianxie_ui.activity.ProtocolActivity;
import com.brareto.tianxie_ui.pay.NativePayActivity;
import com.brareto.tianxie_ui.pay.PayActivity;
import com.brareto.tianxie_ui.service.AnalysisService;
import com.sdk.invoke.InvokeUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

/** The SDK's screens, each reached from UnionSDK's own calls as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    private TestSupport support;
    /**
     * A plain Activity with no layout, in place of the game; every SDK call and started screen
     * goes through it.
     */
    private Activity host;
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Shared by init, login, logout and pay, so result must be cleared between steps whose
     * outcomes are compared.
     */
    private final UnionCallBack<Object> record = new UnionCallBack<Object>() {
        @Override
        public void onSuccess(Object o) {
            result.set("ok");
        }

        @Override
        public void onFailure(String msg) {
            result.set("fail:" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        // These paths are requested during init and by PushManager; a test changes an answer by
        // calling answer again for the same path.
        support.answer("/v1/activeAccept", "{\"ret\":1}")
                .answer("/v1/PackCenterSDK/getEventNotice", "{\"ret\":1,\"content\":[]}")
                .answer("/v1/PackCenterSDK/getExitPush", "{\"ret\":1,\"content\":[]}");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    private void init() throws Exception {
        // The logout callback is the same record, so a logout outcome also lands in result.
        UnionSDK.getInstance().setLogoutCallBack(record);
        UnionSDK.getInstance().init(host, record);
        // init reports success through record; awaiting it returns only once that happens.
        TestSupport.await(result);
        PushManager pushes = new PushManager();
        // Notices and exit pushes are loaded asynchronously; each becomes non-null once loaded,
        // even when the server's list is empty.
        assertTrue(TestSupport.until(() -> pushes.getNoticeInfo() != null && pushes.getExitPushInfo() != null));
        // Cleared so that a later await cannot pick up init's "ok".
        result.set(null);
        // The permission request that init makes.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivity().getAction());
    }

    private void login() {
        // record is a UnionCallBack<Object>; the raw cast lets it be passed where login expects
        // its own callback type.
        UnionSDK.getInstance().login(host, (UnionCallBack) record);
    }

    @Test
    public void loginOpensTheScreenThatFitsTheDevice() throws Exception {
        init();
        login();
        // Before the agreement is accepted, login opens the protocol screen; confirming it leads
        // to the first-entry account screen.
        click(next(host, ProtocolActivity.class), R.id.brareto_btn_confirm);
        next(host, AccountScreenActivity.class);
        UserInfo temp = new UserInfo();
        temp.setUserAccount("u7");
        temp.setPassword("p7");
        // With a temporary account kept, login opens the login screen with that password filled
        // in.
        VariableStatusCache.getInstance().setTempAccount(temp);
        login();
        assertEquals("p7", text(next(host, LoginActivity.class), R.id.brareto_etx_pwd));
        // A saved current account sends login to the auto-login screen.
        UserDao.getInstance(host).add("ann", "pa", "T9");
        UserDao.getInstance(host).update("cur", "ann");
        login();
        next(host, AutoActivity.class);
        // Once exit_login_statu is true, login opens the login screen even though a current
        // account is saved.
        PreferenceUtil.putBoolean(host, "exit_login_statu", true);
        login();
        next(host, LoginActivity.class);
    }

    @Test
    public void noticesOpenBeforeLoginAndAfterLoginRsp() throws Exception {
        support.answer("/v1/PackCenterSDK/getEventNotice", "{\"ret\":1,\"content\":[{\"title\":\"Update\",\"content\":\"New map\"}]}");
        init();
        login();
        // The for-result record and the plain started-intent record are separate queues, so the
        // notice can be taken from both.
        ShadowActivity.IntentForResult notice = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LogicAction.NOTICE_REQUEST_CODE, notice.requestCode);
        GameNoticeActivity01 screen = next(host, GameNoticeActivity01.class);
        // The notice's title and content are shown joined by a newline.
        assertEquals("Update\nNew map", text(screen, R.id.brareto_tv_content));
        click(screen, R.id.drakhorse_img_bulletin_close);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Passing the notice result back to UnionSDK with its request code resumes login, which
        // then opens the protocol screen.
        UnionSDK.getInstance().onActivityResult(notice.requestCode, Activity.RESULT_OK, null);
        next(host, ProtocolActivity.class);

        // Clearing the flag lets onLoginRsp show the notice again.
        PushManager.sNoticeShowed = false;
        UnionSDK.getInstance().onLoginRsp(host, new UnionUserInfo());
        notice = shadowOf(host).getNextStartedActivityForResult();
        // After a login response the notice is started with request code 0 and is the only screen
        // started; its result opens nothing further.
        assertEquals(0, notice.requestCode);
        assertEquals(notice.intent, shadowOf(host).getNextStartedActivity());
        UnionSDK.getInstance().onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private ExitActivity exit(AtomicReference<String> choice) {
        UnionSDK.getInstance().exit(host, new ExitCallBack() {
            @Override
            public void onExitGame() {
                choice.set("exit");
            }

            @Override
            public void onContinueGame() {
                choice.set("continue");
            }
        });
        // peek leaves the intent queued for next(); an intent whose class name ends in
        // PushActivity means the exit screen with pushes was chosen.
        Class<? extends ExitActivity> screen = shadowOf(host).peekNextStartedActivity().getComponent().getClassName()
                .endsWith("PushActivity") ? ExitPushActivity.class : ExitActivity.class;
        return next(host, screen);
    }

    @Test
    public void exitAsksThenExitsOrContinues() throws Exception {
        init();
        AtomicReference<String> choice = new AtomicReference<>();
        ExitActivity screen = exit(choice);
        click(screen, R.id.brareto_btn_exit_game);
        assertEquals("exit", choice.get());
        // Exiting sends the com.evdelix.onExit broadcast from the application.
        assertEquals("com.evdelix.onExit", shadowOf(host.getApplication()).getBroadcastIntents().get(0).getAction());
        // Pressing back on the exit screen counts as continuing the game.
        exit(choice).onBackPressed();
        TestSupport.idle();
        assertEquals("continue", choice.get());

        // Reloading with one exit push makes the next exit open ExitPushActivity and show that
        // push's title.
        support.answer("/v1/PackCenterSDK/getExitPush", "{\"ret\":1,\"content\":[{\"title\":\"Daily gift\"}]}");
        new PushManager().loadNoticeInfo();
        assertTrue(TestSupport.until(() -> new PushManager().getExitPushInfo().length() > 0));
        screen = exit(choice);
        assertTrue(screen instanceof ExitPushActivity);
        assertEquals("Daily gift", text(screen, R.id.brareto_tv_content));
        click(screen, R.id.brareto_btn_continue_game);
        assertEquals("continue", choice.get());
    }

    /**
     * button 0 leaves the pay screen open without choosing a payment method.
     */
    private ActivityController<NativePayActivity> pay(int button, String status) throws Exception {
        result.set(null);
        // The order answer supplies the order id and the pay URL; status decides whether the check
        // made on return reports success.
        support.answer("/v1/PayNew/order", "{\"ret\":1,\"content\":{\"order_id\":\"o1\",\"pay_url\":\"https://pay.example/o1\"}}")
                .answer("/v1/PayNew/queryOrderPayStatus", "{\"ret\":1,\"content\":{\"pay_success\":" + status + "}}");
        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("60 gems");
        payInfo.setTotal_charge(600);
        UnionSDK.getInstance().pay(host, payInfo, record);
        ActivityController<NativePayActivity> pay = Robolectric.buildActivity(NativePayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("60 gems", text(pay.get(), R.id.tv_product_title));
        // total_charge is counted in hundredths of a yuan: 600 becomes ¥6.00.
        assertEquals("¥6.00", text(pay.get(), R.id.brareto_tv_pay_price));
        if (button != 0) {
            click(pay.get(), button);
            // The order is made asynchronously, so the test polls until the pay screen starts the
            // browser intent for pay_url.
            assertTrue(TestSupport.until(() -> shadowOf(pay.get()).peekNextStartedActivity() != null));
            Intent view = shadowOf(pay.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://pay.example/o1", view.getDataString());
            // Stopping and resuming the pay screen, as after a return from the browser, makes it
            // query the order's status.
            pay.pause().stop().restart().start().resume();
        }
        return pay;
    }

    @Test
    public void payMakesTheOrderAndAsksItsStatusOnReturn() throws Exception {
        init();
        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("u1");
        user.setAccess_token("tok");
        UnionSDK.getInstance().onLoginRsp(host, user);
        pay(R.id.bt_alipay_pay, "false");
        // pay_success false is reported as a failure with the incomplete-payment message.
        assertEquals("fail:支付未完成", TestSupport.await(result));
        // The first payment button posts pay_type 1 and the second posts 2; the status query sends
        // the order id o1.
        assertEquals("1", sent(support, "/v1/PayNew/order", "pay_type"));
        assertEquals("o1", sent(support, "/v1/PayNew/queryOrderPayStatus", "order_id"));

        // Clearing the log makes the purchase event the first GDTAction entry.
        ShadowLog.clear();
        pay(R.id.bt_wechat_pay, "true");
        assertEquals("ok", TestSupport.await(result));
        assertEquals("2", sent(support, "/v1/PayNew/order", "pay_type"));
        // The order request carries a 32-character sign.
        assertEquals(32, sent(support, "/v1/PayNew/order", "sign").length());
        assertTrue(ShadowLog.getLogsForTag("GDTAction").get(0).msg.startsWith("PURCHASE"));

        // Closing the pay screen without paying reports a cancel failure at once, with no status
        // query.
        click(pay(0, "true").get(), R.id.brareto_img_native_close);
        assertEquals("fail:取消支付", result.get());
    }

    @Test
    public void oldWebPayLoadsTheOrdersPage() throws Exception {
        // The web pay screen takes its page URL from the /v1/order answer.
        support.answer("/v1/order", "{\"ret\":1,\"content\":{\"pay_url\":\"https://pay.example/web/o2\"}}");
        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("u1");
        // InvokeUi.invokePay opens the web pay screen directly, without UnionSDK.
        new InvokeUi().invokePay(host, user, new PayInfo());
        PayActivity pay = next(host, PayActivity.class);
        android.webkit.WebView webView = pay.findViewById(R.id.web_view);
        assertTrue(TestSupport.until(() -> shadowOf(webView).getLastLoadedUrl() != null));
        assertEquals("https://pay.example/web/o2", shadowOf(webView).getLastLoadedUrl());
        assertEquals("u1", sent(support, "/v1/order", "union_user_id"));
    }

    private String events() {
        StringBuilder events = new StringBuilder();
        // Joins the bodies of every click post so that tests can search all the events at once.
        for (okhttp3.mockwebserver.RecordedRequest r : support.requests("/v1/getClickData")) {
            events.append(r.getBody().clone().readUtf8());
        }
        return events.toString();
    }

    @Test
    public void clickAnalyticsPostsEachEventWhileRunning() throws Exception {
        support.answer("/v1/getClickData", "{\"ret\":1}");
        init();
        // The services are taken in the order they were started, so the first one taken is the
        // application's.
        Intent started = shadowOf(host.getApplication()).getNextStartedService();
        // The application starts the X5 set-up first, then init starts the analysis service.
        assertEquals("com.evdelix.h5microdalanshell.service.H5GameService", started.getComponent().getClassName());
        started = shadowOf(host.getApplication()).getNextStartedService();
        assertEquals(AnalysisService.class.getName(), started.getComponent().getClassName());
        // Only created, not started; destroying it below is what ends the posting.
        ServiceController<AnalysisService> service = Robolectric.buildService(AnalysisService.class, started).create();
        UnionSDK.getInstance().onResume(host);
        // A click on the forget-password link posts its own event besides the resume event 503.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.brareto_tv_forget_pwd);
        assertTrue(TestSupport.until(() -> events().contains("\"event\":\"503\"")
                && events().contains("\"event\":\"sdk_first_accountlogin_forget\"")));
        // Each event carries the game, role and device data (ServiceInfo's maps) and the sign.
        assertTrue(events().contains("\"game_id\":\"10001\"") && events().contains("\"role_online_time\"")
                && events().contains("\"device_model\"") && events().contains("\"sign\""));
        // The number of posts so far; after the service is destroyed another resume must add none.
        int count = support.requests("/v1/getClickData").size();
        service.destroy();
        UnionSDK.getInstance().onResume(host);
        // A fixed 300 ms wait gives any post time to arrive before the count is compared.
        TestSupport.waitFor(300);
        assertEquals(count, support.requests("/v1/getClickData").size());
    }
}
