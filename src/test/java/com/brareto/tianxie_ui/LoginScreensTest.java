/*
 * Drives the SDK's login screens under Robolectric, with HTTP answers set through TestSupport. It
 * checks the input toasts each screen shows, the JSON each one posts, what it stores in UserDao
 * and preferences, and which screen it starts next. setUp installs a LoginInnerCallback on
 * UnionSDK that writes either "account|authorize code" or "fail:msg" into the login reference, so
 * each test reads the outcome from that one place. The static helpers are shared with the other
 * screen tests: next opens whatever screen was started last, click runs pending work and returns
 * the latest toast, and sent reads one field of the last body posted to a path.
 */
package com.brareto.tianxie_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.core.TestSupport;
import com.brareto.core.UnionSDK;
import com.brareto.core.db.UserDao;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.core.server.login.LoginManager;
import com.brareto.core.server.login.LoginResponse;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.activity.AccountScreenActivity;
import com.brareto.tianxie_ui.activity.AutoActivity;
import com.brareto.tianxie_ui.activity.ForgetPwdActivity;
import com.brareto.tianxie_ui.activity.LoginActivity;
import com.brareto.tianxie_ui.activity.LoginSucActivity;
import com.brareto.tianxie_ui.activity.OneKeyRegisterActivity;
import com.brareto.tianxie_ui.activity.ProtocolActivity;
import com.brareto.tianxie_ui.activity.SmsLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Path of the account and token login request; tests answer it and read back the bodies sent
     * to it.
     */
    static final String LOGIN = "/v1/OauthNew/clientAuthorize";
    /**
     * A successful login answer: authorize_code A1 reappears as the "|A1" suffix, user_show_name
     * Ann in the banner extra, and auto_login_token T1 as the stored token.
     */
    static final String OK_LOGIN = "{\"ret\":1,\"content\":{\"authorize_code\":\"A1\",\"user_show_name\":\"Ann\",\"auto_login_token\":\"T1\"}}";

    private TestSupport support;
    /**
     * Written only by the login callback installed in setUp and read back with TestSupport.await.
     */
    private final AtomicReference<String> login = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // A new TestSupport for each test and closed in tearDown, so answers and recorded requests
        // never carry over from one test to the next.
        support = new TestSupport();
        // Replaces UnionSDK's static inner login callback, so a login finished by any screen
        // reports here; onSuccess joins the account and authorize code with '|', giving for
        // example "ann|A1".
        UnionSDK.sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse r) {
                // The account comes from the response itself, so phone login yields the number and
                // one-key register yields the generated account.
                login.set(r.getUnionUserAccount() + "|" + r.getAuthorizeCode());
            }

            @Override
            public void onFailure(String msg) {
                login.set("fail:" + msg);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * A null intent becomes a plain explicit intent for the class; setup() runs the screen through
     * create, start and resume so its views can be used at once.
     */
    public static <T extends Activity> T start(Class<T> clz, Intent intent) {
        return Robolectric.buildActivity(clz, intent == null ? new Intent(RuntimeEnvironment.getApplication(), clz) : intent)
                .setup().get();
    }

    /** Opens the screen that the given one started last, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> clz) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once and in start order; the class check fails fast when a different screen
        // was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(clz.getName(), intent.getComponent().getClassName());
        return start(clz, intent);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * TestSupport.idle runs the work the click posted before the toast is read; if this click
     * showed no toast, the text returned is that of an earlier one.
     */
    public static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static String sent(TestSupport support, String path, String key) throws Exception {
        // Uses the last request recorded for the path. The body buffer is cloned so reading it
        // leaves the recorded request intact for later calls, and optString returns "" when the
        // key is absent.
        return new JSONObject(support.requests(path).get(support.requests(path).size() - 1).getBody().clone().readUtf8()).optString(key);
    }

    @Test
    public void accountLoginChecksInputThenKeepsTheAccount() throws Exception {
        // Set before the screen is built; the UserDao checks at the end expect the typed password
        // to be kept for the account.
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "is_remember_password", true);
        LoginActivity a = start(LoginActivity.class, null);
        // Validation runs in a fixed order of account, password, then agreement, and each rejected
        // click only shows a toast.
        assertEquals("请输入帐号", click(a, R.id.brareto_btn_enter_game));
        type(a, R.id.brareto_etx_account, "ann");
        assertEquals("请输入密码", click(a, R.id.brareto_btn_enter_game));
        type(a, R.id.brareto_etx_pwd, "pw1");
        // The agreement box starts ticked: this click unticks it so the agreement check fails, and
        // the second click below ticks it again.
        click(a, R.id.brareto_chk_agreement);
        assertEquals("请先阅读并同意用户协议", click(a, R.id.brareto_btn_enter_game));
        // None of the three rejected clicks reached the server.
        assertTrue(support.requests.isEmpty());
        click(a, R.id.brareto_chk_agreement);

        // With ret 0 the server's msg is shown as the toast and the screen stays open.
        support.answer(LOGIN, "{\"ret\":0,\"msg\":\"密码错误\"}");
        click(a, R.id.brareto_btn_enter_game);
        // The request completes off the main thread, so the toast is polled with until rather than
        // taken from click's return value.
        assertTrue(TestSupport.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());

        // Answering the same path again replaces the failing answer, so the next click succeeds.
        support.answer(LOGIN, OK_LOGIN);
        click(a, R.id.brareto_btn_enter_game);
        assertEquals("ann|A1", TestSupport.await(login));
        assertEquals("pw1", sent(support, LOGIN, "union_user_password"));
        UserDao dao = UserDao.getInstance(a);
        // The "cur" row holds the current account's name in its password column, while each
        // account row holds that account's password and token.
        assertEquals("ann", dao.findPassword("cur"));
        assertEquals("pw1", dao.findPassword("ann"));
        assertEquals("T1", dao.findToken("ann"));
        assertTrue(PreferenceUtil.getBoolean(a, "is_login"));
        // The success banner is started with the server's user_show_name as its extra.
        assertEquals("Ann", shadowOf(a).getNextStartedActivity().getStringExtra("user_show_name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedAccountsFillTheFieldsAndCanBeDeleted() throws Exception {
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        // bob is saved with an empty token and ann with T9; pointing "cur" at ann makes the screen
        // open on ann.
        dao.add("bob", "pb", "");
        dao.add("ann", "pa", "T9");
        dao.update("cur", "ann");
        LoginActivity a = start(LoginActivity.class, null);
        assertEquals("ann", text(a, R.id.brareto_etx_account));
        // A saved password is shown as six dots, not as its text.
        assertEquals("······", text(a, R.id.brareto_etx_pwd));
        click(a, R.id.brareto_iv_show_account);
        ListView list = a.findViewById(R.id.brareto_lv_account);
        assertEquals(View.VISIBLE, list.getVisibility());
        // In this list the row at position 1 holds bob; clicking it fills his account and hides
        // the list.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("bob", text(a, R.id.brareto_etx_account));
        assertEquals(View.GONE, list.getVisibility());

        support.answer(LOGIN, OK_LOGIN);
        click(a, R.id.brareto_btn_enter_game);
        TestSupport.await(login);
        assertEquals("pb", sent(support, LOGIN, "union_user_password"));
        // Picking bob sends his stored password and his empty token, not the text shown in the
        // password field.
        assertEquals("", sent(support, LOGIN, "auto_login_token"));

        // A fresh screen now opens on bob, because the last login made him the current account.
        LoginActivity b = start(LoginActivity.class, null);
        ListView list2 = b.findViewById(R.id.brareto_lv_account);
        assertEquals("bob", text(b, R.id.brareto_etx_account));
        // The close icon on the row of the account being shown deletes that account and clears
        // both fields.
        list2.getAdapter().getView(0, null, list2).findViewById(R.id.brareto_img_close).performClick();
        assertEquals("", text(b, R.id.brareto_etx_account));
        assertEquals("", text(b, R.id.brareto_etx_pwd));
        assertFalse(dao.findUserAccount("bob"));
    }

    @Test
    public void smsLoginKeepsTheAccountInputAndLogsIn() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.brareto_etx_account, "ann");
        type(a, R.id.brareto_etx_pwd, "pw1");
        // Phone login finishes this screen; the typed account and password travel to the SMS
        // screen and come back when the user returns to the login screen.
        click(a, R.id.brareto_tv_phone_login);
        assertTrue(a.isFinishing());
        SmsLoginActivity sms = next(a, SmsLoginActivity.class);
        click(sms, R.id.brareto_tv_back_to_login);
        LoginActivity back = next(sms, LoginActivity.class);
        assertEquals("ann", text(back, R.id.brareto_etx_account));
        assertEquals("pw1", text(back, R.id.brareto_etx_pwd));

        // A second SMS screen started directly, with no account carried in.
        sms = start(SmsLoginActivity.class, null);
        // Asking for a code with no number is refused locally, before any request is sent.
        assertEquals("请输入手机号", click(sms, R.id.brareto_btn_verify_code));
        type(sms, R.id.brareto_etx_tel, "13800000000");
        // answer returns the TestSupport, so the code request and the phone login can be answered
        // in one chain.
        support.answer("/v1/OauthNew/verifyCode", "{\"ret\":1}")
                .answer("/v1/OauthNew/registerOrLoginByTelAndVerifyCode", OK_LOGIN);
        click(sms, R.id.brareto_btn_verify_code);
        assertTrue(TestSupport.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The code request posts the number under tel_num.
        assertEquals("13800000000", sent(support, "/v1/OauthNew/verifyCode", "tel_num"));
        // Entering the game without a code is refused locally; the code is then sent as
        // verify_code with the number as the account.
        assertEquals("请输入验证码", click(sms, R.id.brareto_btn_enter_game));
        type(sms, R.id.brareto_etx_verify_code, "1234");
        click(sms, R.id.brareto_btn_enter_game);
        assertEquals("13800000000|A1", TestSupport.await(login));
        assertEquals("1234", sent(support, "/v1/OauthNew/registerOrLoginByTelAndVerifyCode", "verify_code"));
        assertTrue(sms.isFinishing());
    }

    @Test
    public void oneKeyRegisterFromTheLoginScreen() throws Exception {
        // The answers cover the three requests of one-key register: fetching a generated account,
        // registering it, then logging in with it.
        support.answer("/v1/OauthNew/randomAccountPw", "{\"ret\":1,\"content\":{\"union_user_account\":\"u123\",\"union_password_str\":\"p456\"}}")
                .answer("/v1/OauthNew/register", "{\"ret\":1}").answer(LOGIN, OK_LOGIN);
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.brareto_tv_quick_register);
        OneKeyRegisterActivity reg = next(a, OneKeyRegisterActivity.class);
        // The generated account and password arrive asynchronously and fill both fields, so the
        // test polls for them.
        assertTrue(TestSupport.until(() -> text(reg, R.id.brareto_etx_account).equals("u123")));
        assertEquals("p456", text(reg, R.id.brareto_etx_pwd));
        click(reg, R.id.brareto_btn_enter_game);
        assertEquals("u123|A1", TestSupport.await(login));
        // The register request carries the generated password.
        assertEquals("p456", sent(support, "/v1/OauthNew/register", "union_user_password"));
        // The third GDTAction log entry records the registration.
        assertEquals("REGISTER", org.robolectric.shadows.ShadowLog.getLogsForTag("GDTAction").get(2).msg);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The register screen was started for a result; handing its RESULT_OK back to the login
        // screen makes that screen finish too.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstEntryShowsAnAccountToKeep() throws Exception {
        support.answer("/v1/OauthNew/randomAccountPw", "{\"ret\":1,\"content\":{\"union_user_account\":\"u7\",\"union_password_str\":\"p7\"}}")
                .answer("/v1/OauthNew/register", "{\"ret\":1}").answer(LOGIN, OK_LOGIN);
        // The first-entry screen fetches and shows a generated account without any user action.
        AccountScreenActivity screen = start(AccountScreenActivity.class, null);
        assertTrue(TestSupport.until(() -> text(screen, R.id.brareto_tv_screen_account).equals("u7")));
        // Choosing the login link keeps the offered account as the temporary account in
        // VariableStatusCache; the login screen then shows its password.
        click(screen, R.id.brareto_tv_login);
        assertEquals("u7", VariableStatusCache.getInstance().getTempAccount().getUserAccount());
        LoginActivity a = next(screen, LoginActivity.class);
        assertEquals("p7", text(a, R.id.brareto_etx_pwd));

        // A second screen on the same answers; entering the game from it registers u7 and then
        // logs in as u7.
        AccountScreenActivity screen2 = start(AccountScreenActivity.class, null);
        assertTrue(TestSupport.until(() -> !text(screen2, R.id.brareto_tv_screen_account).isEmpty()));
        click(screen2, R.id.brareto_btn_enter_game);
        assertEquals("u7|A1", TestSupport.await(login));
        assertEquals("u7", sent(support, "/v1/OauthNew/register", "union_user_account"));
    }

    @Test
    public void forgetPasswordResetsThenOpensLoginWithTheNumber() throws Exception {
        support.answer("/v1/OauthNew/forgetPassword", "{\"ret\":1}");
        ForgetPwdActivity f = start(ForgetPwdActivity.class, null);
        type(f, R.id.brareto_etx_tel, "13900000000");
        // A phone number alone is not enough; the code and the new password are checked together.
        assertEquals("请输入验证码和新密码", click(f, R.id.brareto_btn_confirm));
        type(f, R.id.brareto_etx_verify_code, "5678");
        type(f, R.id.brareto_etx_pwd, "newpw");
        click(f, R.id.brareto_btn_confirm);
        assertTrue(TestSupport.until(() -> "密码已重置，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // The new password is posted as union_user_password.
        assertEquals("newpw", sent(support, "/v1/OauthNew/forgetPassword", "union_user_password"));
        // After a reset the login screen is opened with the phone number under ACCOUNT_FLAG, and
        // the reset screen finishes.
        assertEquals("13900000000", next(f, LoginActivity.class).getIntent().getStringExtra(LoginActivity.ACCOUNT_FLAG));
        assertTrue(f.isFinishing());
    }

    @Test
    public void autoLoginUsesTheStoredTokenUnlessSwitched() throws Exception {
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.add("ann", "pa", "T9");
        dao.update("cur", "ann");
        support.answer(LOGIN, OK_LOGIN);
        // Switching account opens the login screen, and the single login request counted at the
        // end shows this screen sent none.
        AutoActivity switched = start(AutoActivity.class, null);
        click(switched, R.id.brareto_tv_change_account);
        next(switched, LoginActivity.class);
        AutoActivity auto = start(AutoActivity.class, null);
        assertEquals("ann", text(auto, R.id.tv_auth_account));
        // Advancing the main looper 1600 ms lets the auto screen's delayed login run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("ann|A1", TestSupport.await(login));
        assertEquals(1, support.requests(LOGIN).size());
        // The auto login sends the token stored for the current account.
        assertEquals("T9", sent(support, LOGIN, "auto_login_token"));
    }

    @Test
    public void agreeingToTheProtocolGoesOnToLogin() {
        ProtocolActivity p = start(ProtocolActivity.class, null);
        // The agreement page is loaded from the app's assets.
        assertEquals("file:///android_asset/brareto_protocol.html",
                shadowOf((android.webkit.WebView) p.findViewById(R.id.brareto_web_view_protocol)).getLastLoadedUrl());
        click(p, R.id.brareto_btn_confirm);
        // The default of true is passed so that a missing key cannot pass; false here means
        // confirming stored false under this key.
        assertFalse(PreferenceUtil.getBoolean(p, "agree_user_agentment", true));
        assertTrue(p.isFinishing());
        // UnionSDK.reLogin was reached: without init it reports that to the login callback.
        assertEquals("fail:UnionSDK not init yet", login.get());
    }

    @Test
    public void successBannerGreetsThenLeaves() {
        // The banner takes the show name from its intent extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSucActivity.class).putExtra("user_show_name", "Ann");
        LoginSucActivity s = start(LoginSucActivity.class, intent);
        assertEquals("Ann，欢迎进入游戏", text(s, R.id.tv_auth_account));
        // The change-account link is hidden on the success banner.
        assertEquals(View.GONE, s.findViewById(R.id.brareto_tv_change_account).getVisibility());
        // After 2600 ms of looper time the banner has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(s.isFinishing());
    }
}
