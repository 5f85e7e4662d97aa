/*
 * Turns the login screens' input into account requests and sends each reply back to the screen.
 * Every request map comes from params, which adds the public parameters and the sign, and failures
 * are shown as toasts. register, login and smsLogin all end, on success, in loginCallBack and
 * loginSuccess, which save the account to UserDao. forgetPassword instead reopens LoginActivity
 * for the phone number. The presenter holds only the view, so each reply reaches the screen it was
 * built for.
 */
package com.brareto.tianxie_ui.present;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.UnionSDK;
import com.brareto.core.common.analysis.AnalysisManager;
import com.brareto.core.common.bean.ServiceInfo;
import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.db.UserDao;
import com.brareto.core.httpServer.AccountHttpFactory;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.login.LoginResponse;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.core.utils.UiUtil;
import com.brareto.tianxie_ui.activity.LoginActivity;

import java.util.Map;

/**
 * The account work of the login screens. Every login ends in loginSuccess: the account is kept,
 * the game is told, the banner shows and the screen closes with RESULT_OK.
 */
public class RegisterPresenter {

    /**
     * Shown in the password field for a saved account; login then uses what is stored for it.
     */
    public static final String SAVED_PASSWORD = "······";

    /**
     * All screen access goes through this view. Its activity is the context for toasts, UserDao
     * and the result code.
     */
    private final IRegisterView mView;

    public RegisterPresenter(IRegisterView view) {
        mView = view;
    }

    /**
     * The public parameters, the given pairs, then the sign over all of them.
     */
    private static Map<String, Object> params(String... pairs) {
        // The pairs go on top of the public map, so a pair with the same key as a public parameter
        // replaces it.
        Map<String, Object> map = ServiceInfo.getServerPublicParams();
        // Pairs run key, value, key, value, so params("a", "1", "b", "2") puts a=1 and b=2. An odd
        // count throws at pairs[i + 1] on the last key, and no pairs leaves only the public
        // parameters.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        // Signing comes last so that the sign covers the added pairs too.
        return ServiceInfo.putSignAndExtraData(map);
    }

    /**
     * This callback is for requests whose reply carries nothing needed: success shows the given
     * text and failure shows the server's message.
     */
    private UnionCallBack toastOnSuccess(final String text) {
        return new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                UiUtil.showShortToastOnUiThread(mView.getActivity(), text);
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mView.getActivity(), msg);
            }
        };
    }

    /**
     * 随机账号密码
     */
    public void getRegisterInfo() {
        // Asks the server for a fresh account and password and fills both fields. Nothing is
        // registered until register is called.
        AccountHttpFactory.createAccountHelper().getRegisterInfo(params(), new UnionCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                mView.setAccount(userInfo.getUserAccount());
                mView.setPassword(userInfo.getPassword());
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mView.getActivity(), msg);
            }
        });
    }

    public void register(final String account, final String password) {
        AccountHttpFactory.createAccountHelper().register(
                params("union_user_account", account, "union_user_password", password), new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The registration is counted only after the server accepts the new
                        // account. The same account and password then log in at once, so the user
                        // does not type them again.
                        AnalysisManager.getInstance().register("brareto");
                        login(account, password);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UiUtil.showShortToastOnUiThread(mView.getActivity(), msg);
                    }
                });
    }

    /**
     * With SAVED_PASSWORD the stored auto-login token is sent, or the stored password when there
     * is no token.
     */
    public void login(String account, String password) {
        UserDao userDao = UserDao.getInstance(mView.getActivity());
        Map<String, Object> map;
        // For a saved account the field holds only the placeholder, so the real credentials come
        // from UserDao.
        if (SAVED_PASSWORD.equals(password)) {
            // The stored password replaces the placeholder here, so loginCallBack later stores it
            // again rather than the dots.
            password = userDao.findPassword(account);
            String token = userDao.findToken(account);
            // An empty token means none was stored, so the stored password is sent instead. With a
            // token, the password is left out of the request.
            map = token.isEmpty() ? params("union_user_account", account, "union_user_password", password)
                    : params("union_user_account", account, "auto_login_token", token);
        } else {
            map = params("union_user_account", account, "union_user_password", password);
        }
        // The password handed on here is the one loginSuccess may store.
        AccountHttpFactory.createAccountHelper().login(map, loginCallBack(password));
    }

    public void requestSmsCode(String tel) {
        // Success only confirms that the code was sent; the login itself is done by smsLogin.
        AccountHttpFactory.createAccountHelper().requestSMSCode(params("tel_num", tel), toastOnSuccess("验证码已发送"));
    }

    public void smsLogin(String tel, String verifyCode) {
        // The same call registers a new phone or logs in a known one. The empty password means
        // loginSuccess stores no password for this account.
        AccountHttpFactory.createAccountHelper().registerOrLoginByTelAndVerifyCode(
                params("tel_num", tel, "verify_code", verifyCode), loginCallBack(""));
    }

    public void forgetPassword(final String tel, String verifyCode, String newPassword) {
        AccountHttpFactory.createAccountHelper().forgetPassword(
                params("tel_num", tel, "verify_code", verifyCode, "union_user_password", newPassword),
                new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UiUtil.showShortToastOnUiThread(mView.getActivity(), "密码已重置，请重新登录");
                        // Opens the account login screen for this phone number. It then sets
                        // RESULT_OK before finishing, so the screen that started this one closes
                        // as well.
                        LoginActivity.enter(mView.getActivity(), tel);
                        mView.getActivity().setResult(Activity.RESULT_OK);
                        mView.finishActivity();
                    }

                    @Override
                    public void onFailure(String msg) {
                        UiUtil.showShortToastOnUiThread(mView.getActivity(), msg);
                    }
                });
    }

    /**
     * Shared by password, token and SMS login. password is what loginSuccess may store for the
     * account.
     */
    private UnionCallBack<LoginResponse> loginCallBack(final String password) {
        return new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                loginSuccess(loginResponse, password);
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mView.getActivity(), msg);
            }
        };
    }

    private void loginSuccess(LoginResponse loginResponse, String password) {
        Context context = mView.getActivity();
        // The account comes from the server's reply, not from the field, so an SMS login is stored
        // under the account the server names.
        String account = loginResponse.getUnionUserAccount();
        UserDao userDao = UserDao.getInstance(context);
        // The password is stored only when the remember-password preference is set. Otherwise an
        // empty string is kept beside the auto-login token.
        boolean remember = PreferenceUtil.getBoolean(context, "is_remember_password");
        userDao.add(account, remember ? password : "", loginResponse.getAutoLoginToken());
        // Marks this account as the current one in UserDao.
        userDao.update("cur", account);
        // The game's login callback hears of the login before the screen shows the banner and
        // closes.
        UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
        mView.showLoginSuccessView(loginResponse.getUserShowName());
        // RESULT_OK lets EnterGameByLoginView.onActivityResult close the screen that started this
        // one.
        mView.getActivity().setResult(Activity.RESULT_OK);
        mView.finishActivity();
    }
}
