/*
 * First-entry screen that shows a server-supplied account and password in read-only text views and
 * lets the player either register them or go to the account login screen with them filled in. The
 * screen hands itself to RegisterPresenter as its view; setAccount and setPassword fill the text
 * views that getAccount and getPassword read back. Before either action, the shown credentials are
 * put into VariableStatusCache as the temporary account.
 */
package com.brareto.tianxie_ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.present.IRegisterView;
import com.brareto.tianxie_ui.present.RegisterPresenter;

/**
 * First entry: a random account and password from the server to keep; "enter game" registers it
 * and logs in, "login" goes to the account login screen.
 */
public class AccountScreenActivity extends BaseEditTextActivity implements IRegisterView {

    private TextView mTvAccount;
    private TextView mTvPassword;
    private View mBtnEnterGame;
    private View mTvLogin;
    private RegisterPresenter mPresenter;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_container);
        inflaterLayout(R.layout.brareto_activity_account_screen);
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        setConner(Conner.CONNER_USER);
        mTvAccount = findViewById(R.id.brareto_tv_screen_account);
        mTvPassword = findViewById(R.id.brareto_tv_screen_password);
        mBtnEnterGame = findViewById(R.id.brareto_btn_enter_game);
        mTvLogin = findViewById(R.id.brareto_tv_login);
        // The request starts only after the text views are bound, because setAccount and
        // setPassword write into them.
        mPresenter.getRegisterInfo();
    }

    @Override
    protected void initListener() {
        mBtnEnterGame.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Until an account has arrived, the text is empty and both actions do nothing; the
        // analytics click in super still runs.
        if (getAccount().isEmpty()) {
            return;
        }
        UserInfo tempAccount = new UserInfo();
        tempAccount.setUserAccount(getAccount());
        tempAccount.setPassword(getPassword());
        // The credentials are cached before the branch, so they are kept whether the player
        // registers or goes to login.
        VariableStatusCache.getInstance().setTempAccount(tempAccount);
        if (v == mBtnEnterGame) {
            mPresenter.register(getAccount(), getPassword());
        } else {
            // Any click other than the enter button is the login link. LoginActivity receives the
            // credentials, and this screen closes.
            LoginActivity.enter(this, getAccount(), getPassword());
            finish();
        }
    }

    @Override
    public void setAccount(String account) {
        mTvAccount.setText(account);
    }

    @Override
    public void setPassword(String password) {
        mTvPassword.setText(password);
    }

    @Override
    public String getAccount() {
        return mTvAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return mTvPassword.getText().toString();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoginSuccessView(String userShowName) {
        showLoginSucView(userShowName);
    }

    /**
     * Back is swallowed, so the only way out coded here is the login link.
     */
    @Override
    public void onBackPressed() {
    }
}
