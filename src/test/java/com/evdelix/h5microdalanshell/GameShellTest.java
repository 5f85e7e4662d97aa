/*
 * Runs the game shell end to end under Robolectric: H5GameActivity start-up, the web view that x5
 * set-up adds, login through the SDK screens against a local server, and the channel plug-in's
 * calls. setUp clears the SDK's statics and points the union.server property at a fresh
 * SdkServerStandIn, and tearDown stops it and clears the property. The static helpers build on one
 * another: x5 runs H5GameService until MirApplication.x5Inited, nextScreen skips action-only
 * intents and closes notices, logIn goes through the agreement and the account screen, and
 * startLoggedIn waits for the game page.
 */
package com.evdelix.h5microdalanshell;

import static com.brareto.tianxie_ui.LoginScreensTest.click;
import static com.brareto.tianxie_ui.LoginScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brareto.core.TestSupport;
import com.brareto.core.UnionApplication;
import com.brareto.core.UnionSDK;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.LoginScreensTest;
import com.brareto.tianxie_ui.activity.AccountScreenActivity;
import com.brareto.tianxie_ui.activity.AutoActivity;
import com.brareto.tianxie_ui.activity.ExitActivity;
import com.brareto.tianxie_ui.activity.ExitPushActivity;
import com.brareto.tianxie_ui.activity.GameNoticeActivity01;
import com.brareto.tianxie_ui.activity.ProtocolActivity;
import com.brareto.tianxie_ui.pay.NativePayActivity;
import com.cysarel.brareto.BraretoChanelAPI;
import com.evdelix.h5microdalanshell.service.H5GameService;
import com.evdelix.h5microdalanshell.utils.NotchScreenUtils;
import com.evdelix.h5microdalanshell.webview.H5GameWebview;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import standin.SdkServerStandIn;

/**
 * The app as a whole: start, game start against the stand-in server, and the plug-in's calls.
 * X5 sets up once per process, as on a device, so the app start test runs first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameShellTest {

    private SdkServerStandIn server;
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Records the dispatcher code alone, or code plus ":" and the data's content field when data
     * is present.
     */
    private final IDispatcherCb record = (code, data) -> result.set(code + (data == null ? "" : ":" + data.optString("content")));

    @Before
    public void setUp() throws Exception {
        // Static SDK state from an earlier test would change which screens open, so it is cleared
        // first.
        TestSupport.resetStatics();
        server = new SdkServerStandIn();
        // Routes the SDK's requests to the local server for this test only.
        System.setProperty("union.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("union.server");
    }

    static void x5() throws Exception {
        // The application starts H5GameService; creating it runs the x5 set-up, and the test waits
        // for the flag that marks it done.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(H5GameService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(H5GameService.class, intent).create();
        assertTrue(TestSupport.until(() -> MirApplication.x5Inited));
    }

    /** Forgets the screens started so far (the permission request, login screens, banners). */
    static void drain(Activity activity) {
        // Idling between takes lets work posted by earlier screens start its own screens, so the
        // loop ends only when nothing more is started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            TestSupport.idle();
        }
    }

    static H5GameWebview webView(Activity game) {
        // The root is found by resource name; once x5 is ready the web view is its second child,
        // and before that the method returns null.
        ViewGroup root = game.findViewById(game.getResources().getIdentifier("mir_rl_root_view", "id", game.getPackageName()));
        return root.getChildCount() > 1 ? (H5GameWebview) root.getChildAt(1) : null;
    }

    static String loadedUrl(Activity game) {
        // getView exposes the underlying WebView, whose shadow records the last URL loaded.
        return shadowOf((android.webkit.WebView) webView(game).getView()).getLastLoadedUrl();
    }

    /** The next screen the SDK opens for the game, after the permission request and a notice. */
    static <T extends Activity> T nextScreen(Activity game, Class<T> clz) throws Exception {
        assertTrue(TestSupport.until(() -> shadowOf(game).peekNextStartedActivity() != null));
        Intent intent = shadowOf(game).peekNextStartedActivity();
        // An intent with no component, such as the permission request, is thrown away and the
        // search repeats.
        if (intent.getComponent() == null) {
            shadowOf(game).getNextStartedActivity();
            return nextScreen(game, clz);
        }
        // A notice that opens first is closed and its result handed back to the game, after which
        // the search continues for the screen asked for.
        if (intent.getComponent().getClassName().equals(GameNoticeActivity01.class.getName()) && clz != GameNoticeActivity01.class) {
            click(next(game, GameNoticeActivity01.class), R.id.drakhorse_img_bulletin_close);
            shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);
            return nextScreen(game, clz);
        }
        return next(game, clz);
    }

    /** Game start up to the loaded game page. */
    static H5GameActivity startLoggedIn() throws Exception {
        x5();
        H5GameActivity game = logIn();
        assertTrue(TestSupport.until(() -> loadedUrl(game) != null));
        return game;
    }

    /** Game start up to a login: first run, agreement, a kept account. */
    static H5GameActivity logIn() throws Exception {
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        click(nextScreen(game, ProtocolActivity.class), R.id.brareto_btn_confirm);
        AccountScreenActivity screen = nextScreen(game, AccountScreenActivity.class);
        // The generated account arrives asynchronously; entering before it is shown would have
        // nothing to register.
        assertTrue(TestSupport.until(() -> !LoginScreensTest.text(screen, R.id.brareto_tv_screen_account).isEmpty()));
        click(screen, R.id.brareto_btn_enter_game);
        return game;
    }

    @Test
    public void appStartSetsUpTheSdkThenX5BuildsTheWebView() throws Exception {
        assertNotNull(UnionApplication.getContext());
        // With this system feature declared, the root view gets a top margin of 80 while
        // isNotchScreen still reports false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        Activity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // No web view exists until the x5 set-up has run.
        assertEquals(null, webView(game));
        View root = game.findViewById(game.getResources().getIdentifier("mir_rl_root_view", "id", game.getPackageName()));
        assertEquals(80, ((RelativeLayout.LayoutParams) root.getLayoutParams()).topMargin);
        assertFalse(NotchScreenUtils.isNotchScreen(game));
        x5();
        assertNotNull(webView(game));
    }

    @Test
    public void gameStartLoadsTheGameWithTheSessionAndThePageCanLogOut() throws Exception {
        H5GameActivity game = startLoggedIn();
        String url = loadedUrl(game);
        // The "cur" row stores the current account's name, which the game URL carries as uid.
        String account = com.brareto.core.db.UserDao.getInstance(game).findPassword("cur");
        // The URL starts with the game's parameters and a session_id and ends with the logged-in
        // account.
        assertTrue(url, url.startsWith(server.url() + "/game/index.html?game_id=2001&channel_id=88&game_name=MicroDalan"
                + "&game_ver=1.0&game_channel_id=8801&session_id="));
        assertTrue(url, url.endsWith("&uid=" + account) && !account.isEmpty());

        // The page's JavaScript interface named "evdelix" is the H5GameWebview; calling logout on
        // it acts as the page would.
        H5GameWebview page = (H5GameWebview) shadowOf((android.webkit.WebView) webView(game).getView()).getJavascriptInterface("evdelix");
        page.logout();
        TestSupport.idle();
        // Logging out blanks and hides the page, shows the background image again and opens the
        // auto-login screen.
        assertEquals("about:blank", loadedUrl(game));
        assertEquals(View.GONE, webView(game).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(game.getResources().getIdentifier("mir_img_bg", "id", game.getPackageName())).getVisibility());
        nextScreen(game, AutoActivity.class);
    }

    @Test
    public void gameUrlFailureShowsTheExitDialog() throws Exception {
        // This test sets its own answers for activation and game URL instead of using the local
        // server.
        TestSupport support = new TestSupport();
        support.answer("/v1/activeAccept", "{\"ret\":1}").answer("/v1/getGameUrl", "{\"ret\":0,\"msg\":\"closed\"}");
        // The first round keeps the ret 0 answer and the second drops the connection; both must
        // end in the same dialog.
        for (MockResponse answer : new MockResponse[]{null, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)}) {
            if (answer != null) {
                support.answer("/v1/getGameUrl", answer);
            }
            Robolectric.buildActivity(H5GameActivity.class).setup();
            assertTrue(TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("初始化失败", shadowOf(dialog).getMessage().toString());
            // The dialog's positive button is expected to make TestSupport.exits hold.
            assertTrue(TestSupport.exits(() -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                TestSupport.idle();
            }));
            // Reset so that the next round waits for its own dialog rather than this one.
            ShadowAlertDialog.reset();
        }
        support.close();
    }

    @Test
    public void backKeyAsksThenExitsOrStays() throws Exception {
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        H5GameActivity game = controller.get();
        // Waiting for the exit pushes makes back open ExitPushActivity; drain then removes the
        // start-up screens.
        assertTrue(TestSupport.until(() -> new com.brareto.core.server.push.PushManager().getExitPushInfo() != null));
        drain(game);
        game.onBackPressed();
        ExitActivity exit = next(game, ExitPushActivity.class);
        click(exit, R.id.brareto_btn_continue_game);
        // Continuing leaves the game running; exiting from a second prompt finishes it.
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ExitActivity exit2 = next(game, ExitPushActivity.class);
        assertTrue(TestSupport.exits(() -> click(exit2, R.id.brareto_btn_exit_game)));
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutBeforeX5IsReadyLogsInAgain() throws Exception {
        // Starts as if x5 were not ready; the finally block restores the flag so later tests see
        // it set.
        MirApplication.x5Inited = false;
        try {
            H5GameActivity game = logIn();
            assertTrue(TestSupport.until(() -> PreferenceUtil.getBoolean(game, "is_login")));
            drain(game);
            // A logout before any web view exists still leads back to the auto-login screen.
            UnionSDK.getInstance().logout(game);
            TestSupport.idle();
            nextScreen(game, AutoActivity.class);
        } finally {
            MirApplication.x5Inited = true;
        }
    }

    @Test
    public void pluginLoginBeforeInitReportsFailure() {
        // Without SDK init, the plug-in's login reports code 4 with no data.
        ChannelInterface.login(Robolectric.buildActivity(Activity.class).setup().get(), record, null);
        assertEquals("4", result.get());
    }

    @Test
    public void pluginLogoutLoginRspAndBuy() throws Exception {
        H5GameActivity game = startLoggedIn();
        // sChannelSdk is private and static, so reflection reads it with a null target.
        Field field = ChannelInterface.class.getDeclaredField("sChannelSdk");
        field.setAccessible(true);
        BraretoChanelAPI plugin = (BraretoChanelAPI) field.get(null);
        plugin.logout(game, record);
        // The plug-in's logout reports code 22.
        assertEquals("22", TestSupport.await(result));

        plugin.uploadUserData(game, new org.json.JSONObject("{\"roleID\":\"r1\",\"roleName\":\"Ann\"}"));
        assertEquals("Ann", com.brareto.core.common.bean.SdkInfo.getInstance().getRoleInfo().getRole_name());
        // loginInfo is itself a JSON string holding the token and uid; onLoginRsp returns true for
        // it.
        assertTrue(plugin.onLoginRsp("{\"loginInfo\":\"{\\\"token\\\":\\\"tk\\\",\\\"uid\\\":\\\"u1\\\"}\"}"));
        // Two rounds: the first leaves the order unpaid and the second marks it paid before the
        // return.
        for (boolean paid : new boolean[]{false, true}) {
            result.set(null);
            drain(game);
            plugin.buy(game, "cp1", "r1", "Ann", "9", "s1", "S1", "60 gems", "p60", "", 1, 600, "http://cb.example", "ext", record);
            ActivityController<NativePayActivity> pay = Robolectric.buildActivity(NativePayActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup();
            click(pay.get(), R.id.bt_alipay_pay);
            assertTrue(TestSupport.until(() -> shadowOf(pay.get()).peekNextStartedActivity() != null));
            String payUrl = shadowOf(pay.get()).getNextStartedActivity().getDataString();
            if (paid) {
                // The order id is the last path segment of the pay URL, and the local server marks
                // that order as paid.
                server.markPaid(payUrl.substring(payUrl.lastIndexOf('/') + 1));
            }
            pay.pause().stop().restart().start().resume();
            // On return the buy callback reports 4 for an unpaid order and 0 for a paid one.
            assertEquals(paid ? "0" : "4", TestSupport.await(result));
        }
    }
}
