/*
 * Account-and-password login screen that fills its fields from several sources, reports view
 * events to observers, and hands off to SMS login, password reset or other screens. Callers open
 * it through enter, and initVariable reads enter's extras before building the account, password
 * and entry sub-views. initView then fills the fields in a fixed order. The field values and
 * checkbox states are shared with VariableStatusCache: switching to SMS login writes them there
 * through saveCache, and onDestroy clears that cache unless saveCache ran first. The IRegisterView
 * methods let a presenter read and set the fields and trigger navigation.
 */
package com.brareto.tianxie_ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.core.UnionSDK;
import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.common.constants.UnionCode;
import com.brareto.core.server.account.AccountManager;
import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.core.server.login.LoginManager;
import com.brareto.core.server.observer.EventMessage;
import com.brareto.core.server.observer.ObserverManager;
import com.brareto.core.utils.UiUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.present.IRegisterView;
import com.brareto.tianxie_ui.present.RegisterPresenter;
import com.brareto.tianxie_ui.view.AccountEditText;
import com.brareto.tianxie_ui.view.EnterGameByLoginView;
import com.brareto.tianxie_ui.view.PasswordEditText;

import java.util.List;

public class LoginActivity extends BaseEditTextActivity implements IRegisterView {

    public static final String ACCOUNT_FLAG = "account_flag";

    public static final String PASSWORD_FLAG = "password_flag";

    /**
     * 是否需要重置缓存标志,如果值为true,那么重置上次缓存,否则缓存
     */
    private boolean mNeedResetCache = true;

    private AccountEditText mAccountView;

    private PasswordEditText mPasswordView;

    private EnterGameByLoginView mEnterView;

    private View mContent;
    private ImageView mIvCorner;
    private TextView mTvForgetPwd;
    private AccountManager mAccountManager;

    private String mAccount;

    private String mPassword;

    private boolean psdClear;

    private LoginManager.LoginInnerCallback mUnionCallBack;
    /**
     * 注册入口是否可见
     */
    private boolean mIsEnterViewVisible = false;

    /**
     * Empty or null account and password values are left out of the Intent, so initVariable reads
     * them back as null. For example, enter(ctx, "", "x") passes only the password, and initView
     * then ignores it, because it applies Intent values only when an account is present.
     */
    public static void enter(Context context, String account, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!TextUtils.isEmpty(account)) {
            intent.putExtra(ACCOUNT_FLAG, account);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra(PASSWORD_FLAG, password);
        }
        context.startActivity(intent);
    }

    public static void enter(Context context, String account) {
        enter(context, account, null);
    }

    public static void enter(Context context) {
        enter(context, null, null);
    }

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_container);
        inflaterLayout(R.layout.brareto_activity_login);
        mAccount = getIntent().getStringExtra(ACCOUNT_FLAG);
        // No enter overload sets the "psdClear" extra, so a launch through enter reads false and
        // leaves the password field as filled.
        psdClear = getIntent().getBooleanExtra("psdClear", false);
        mPassword = getIntent().getStringExtra(PASSWORD_FLAG);
        mAccountView = new AccountEditText(this);
        mAccountView.onCreate();
        mAccountView.setOnResetAccountInfoListener(new AccountEditText.OnResetAccountInfoListener() {
            @Override
            public void onResetAccountInfo(UserInfo userInfo) {
                resetViewValue(userInfo);
            }
        });
        mAccountView.setOnClearAccountInfoListener(new AccountEditText.OnResetAccountInfoListener() {
            @Override
            public void onResetAccountInfo(UserInfo userInfo) {
                clearViewValue(userInfo);
            }
        });

        mAccountView.setOnAccountChange(new AccountEditText.OnAccountChangeListener() {
            @Override
            public void onAccountChange(String account) {
            }
        });
        mPasswordView = new PasswordEditText(this);
        mPasswordView.onCreate();
        mEnterView = new EnterGameByLoginView(this);
        mEnterView.onCreate();
        mEnterView.setChangeRegisterListener(new EnterGameByLoginView.OnChangeRegisterListener() {
            @Override
            public void onChangeRegister() {
            }
        });

        // The current fields are saved before switching to SMS login. The save also turns off
        // mNeedResetCache, so onDestroy, which runs after toSmsLoginActivity calls finish, keeps
        // the cache instead of wiping it.
        mEnterView.setOnChangeTypeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCache();
                //跳转到短信登录
                toSmsLoginActivity();
            }
        });
        mContent = findViewById(android.R.id.content);
        mIvCorner = findViewById(R.id.brareto_iv_corner);
        mTvForgetPwd = findViewById(R.id.brareto_tv_forget_pwd);
        mTvForgetPwd.setVisibility(View.VISIBLE);
        //判断是否为第一次进入登录界面
        if (isFirstIn()) {
            mTvForgetPwd.setTag("sdk_first_accountlogin_forget");
            ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_first_accountlogin_all", this));
            if (!UnionCode.VariableCode.sIsFirstOpenLogin) {  //是否是第一次接入登录
                UnionCode.VariableCode.sIsFirstOpenLogin = true;
                ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_first_accountlogin_single", this));
            }
        } else {
            mTvForgetPwd.setTag("sdk_second_accountlogin_forget");
            ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_second_accountlogin_all", this));
            if (!UnionCode.VariableCode.sIsFirstSecondOpenLogin) {  //是否是第一次接入二次登录
                UnionCode.VariableCode.sIsFirstSecondOpenLogin = true;
                ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_second_accountlogin_single", this));
            }
        }
        mAccountManager = new AccountManager();
        // The login callback is copied from UnionSDK's static field when the screen is created, so
        // a later change to that field is not seen here.
        mUnionCallBack = UnionSDK.sLoginInnerCallback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are also passed to the account view.
        mAccountView.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initView() {
        setConner(Conner.CONNER_PHONE);
        mPasswordView.setViewVisibility(R.id.brareto_iv_clear_password, View.GONE);
        mPasswordView.getEditText().setHint("请输入密码");
        mAccountView.getEditText().setHint("请输入帐号或手机号");
        //是否显示账号密码
        if (TextUtils.isEmpty(VariableStatusCache.getInstance().getLoginAccount())) {
            List<UserInfo> userInfos = mAccountView.getUserInfos();
            if (userInfos != null) {
                if (userInfos.size() > 0 && !isFirstIn()) {
                    resetViewValue(userInfos.get(0));
                }
            }
        } else {
            mAccountView.getEditText().setText(VariableStatusCache.getInstance().getLoginAccount());
            mPasswordView.getEditText().setText(VariableStatusCache.getInstance().getLoginPsd());
            mPasswordView.setChecked(VariableStatusCache.getInstance().isLoginPsdShowed());
            //是否能显示密码
            mPasswordView.getChkShowPsd().setVisibility(VariableStatusCache.getInstance().canShowPsd() ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(mAccount)) {
            mAccountView.getEditText().setText(mAccount);
            if (TextUtils.isEmpty(mPassword)) {
                mPasswordView.getEditText().setText("");
            } else {
                mPasswordView.getEditText().setText(mPassword);
            }
        }
        if (psdClear) {
            mPasswordView.getEditText().setText("");
        }
    }

    @Override
    protected void initListener() {
        mTvForgetPwd.setOnClickListener(this);
        mIvCorner.setOnClickListener(this);
    }

    /**
     * The password field is blanked only when the saved user has neither an auto token nor a
     * stored password. Otherwise it shows the RegisterPresenter.SAVED_PASSWORD placeholder rather
     * than a real password, and the show-password checkbox is unchecked and hidden.
     */
    private void resetViewValue(UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.getAutoToken()) && TextUtils.isEmpty(userInfo.getPassword())) {
            mPasswordView.getEditText().setText("");
        } else {
            mPasswordView.getEditText().setText(RegisterPresenter.SAVED_PASSWORD);
        }
        mAccountView.getEditText().setText(userInfo.getUserAccount());
        mPasswordView.setChecked(false);
        mPasswordView.setViewVisibility(R.id.brareto_chk_show_pwd, View.GONE);
    }

    /**
     * The fields are cleared only when the removed user is the one currently shown, which
     * re-checks and shows the show-password checkbox and undoes what resetViewValue did.
     * resetIsFirstIn runs in either case.
     */
    private void clearViewValue(UserInfo userInfo) {
        String account = mAccountView.getEditText().getText().toString();
        if (!TextUtils.isEmpty(account) && account.equals(userInfo.getUserAccount())) {
            mPasswordView.getEditText().setText("");
            mAccountView.getEditText().setText("");
            mPasswordView.setChecked(true);
            mPasswordView.setViewVisibility(R.id.brareto_chk_show_pwd, View.VISIBLE);
        }
        resetIsFirstIn();
    }

    @Override
    protected void resetIsFirstIn() {
        mIsFirstIn = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The content is hidden when pausing for another screen but left visible while the
        // activity is finishing. onResume makes it visible again.
        if (!isFinishing()) {
            mContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAccount(String account) {
        mAccountView.getEditText().setText(account);
    }

    @Override
    public void setPassword(String password) {
        mPasswordView.getEditText().setText(password);
    }

    @Override
    public String getAccount() {
        return mAccountView.getEditText().getText().toString();
    }

    @Override
    public String getPassword() {
        return mPasswordView.getEditText().getText().toString();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Both branches start the activity through UiUtil; only OneKeyRegisterActivity also gets
     * overridePendingTransitionExit.
     */
    @Override
    public void startActivity(Class<?> clz) {
        if (clz.equals(OneKeyRegisterActivity.class)) {
            UiUtil.startActivity(this, clz);
            overridePendingTransitionExit();
        } else {
            UiUtil.startActivity(this, clz);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoginSuccessView(String userShowName) {
        showLoginSucView(userShowName);
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first. The clicked id is then compared with the forget-password
        // and corner views, and the corner branch does nothing.
        super.onClick(v);
        int id = v.getId();
        if (id == mTvForgetPwd.getId()) {
                UiUtil.startActivity(this, ForgetPwdActivity.class);
        } else if (id == mIvCorner.getId()) {
        }
    }

    /**
     * 跳转到短信登录页面
     */
    private void toSmsLoginActivity() {
        // The transition is disabled and this screen finishes, so SMS login replaces it instead of
        // stacking on top of it.
        UiUtil.startActivity(this, SmsLoginActivity.class);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 保存缓存数据
     */
    private void saveCache() {
        //设置不需要自动清空缓存
        mNeedResetCache = false;
        //记录账号密码
        VariableStatusCache.getInstance().setLoginAccount(getAccount());
        // The saved password may be the SAVED_PASSWORD placeholder set by resetViewValue rather
        // than typed text, and initView writes it back unchanged on the next visit.
        VariableStatusCache.getInstance().setLoginPsd(getPassword());
        //记录协议是否选中
        VariableStatusCache.getInstance().setLoginAgreeChecked(VariableStatusCache.CheckEnum.CHECKED);
        //是否显示密码
        VariableStatusCache.getInstance().setLoginPsdShowed(mPasswordView.isPsdChecked());
        //是否能显示密码
        VariableStatusCache.getInstance().setCanShowPsd(mPasswordView.getChkShowPsd().getVisibility() == View.VISIBLE);
        //注册入口是否可见
        VariableStatusCache.getInstance().setRegisterEnterVisible(mIsEnterViewVisible);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果退出了界面，那么需要清除缓存内容
        if (mNeedResetCache) {
            // The cache is cleared on every destroy except after saveCache, so the values survive
            // only the switch to SMS login.
            VariableStatusCache.getInstance().clear();
        }
    }

    @Override
    public void hideIvClear() {
    }

    /**
     * Because super is not called, the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to mEnterView unchanged.
        mEnterView.onActivityResult(requestCode, resultCode, data);
    }
}
