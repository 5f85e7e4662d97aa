/*
 * Shows the current account and, after a delay posted in initView, logs in through
 * RegisterPresenter with that account and the password held in mPassword. Touching the
 * change-account view cancels the pending login and opens LoginActivity instead. onDestroy also
 * cancels it, so the delayed runnable does not run after the screen is gone.
 */
package com.brareto.tianxie_ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brareto.core.db.UserDao;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.present.IRegisterView;
import com.brareto.tianxie_ui.present.RegisterPresenter;

/**
 * Auto login with the current account: after a short wait it logs in with what is stored for
 * that account, unless the player switches account first.
 */
public class AutoActivity extends BaseEditTextActivity implements IRegisterView {

    /**
     * In milliseconds, so the player has 1.5 seconds to switch accounts before the login fires.
     */
    private static final long AUTO_LOGIN_DELAY = 1500;

    /**
     * new Handler() binds to the thread that constructs the activity, the main thread, so
     * mAutoLogin runs on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private TextView mTvAccount;
    private View mTvChange;
    /**
     * Starts as RegisterPresenter.SAVED_PASSWORD and is replaced by setPassword. The auto login
     * sends whatever is held here when it fires.
     */
    private String mPassword = RegisterPresenter.SAVED_PASSWORD;
    private RegisterPresenter mPresenter;

    private final Runnable mAutoLogin = new Runnable() {
        @Override
        public void run() {
            mPresenter.login(getAccount(), getPassword());
        }
    };

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_login_root);
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        mTvAccount = findViewById(R.id.tv_auth_account);
        mTvChange = findViewById(R.id.brareto_tv_change_account);
        // The shown account is the value UserDao.findPassword returns for "cur"; getAccount reads
        // it back from the view for the login.
        setAccount(UserDao.getInstance(this).findPassword("cur"));
        mHandler.postDelayed(mAutoLogin, AUTO_LOGIN_DELAY);
    }

    @Override
    protected void initListener() {
        mTvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The pending login is cancelled first, so it cannot start after the player chooses to
        // switch.
        mHandler.removeCallbacks(mAutoLogin);
        LoginActivity.enter(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mAutoLogin);
    }

    @Override
    public void setAccount(String account) {
        mTvAccount.setText(account);
    }

    @Override
    public void setPassword(String password) {
        // The password is only stored, never shown; the account view is the only visible field.
        mPassword = password;
    }

    @Override
    public String getAccount() {
        return mTvAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return mPassword;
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
    public void onBackPressed() {
    }
}
