/*
 * One-key register form: initView asks RegisterPresenter for a server-generated account and
 * password, which setAccount and setPassword place in editable fields. The enter button registers
 * whatever the fields hold when it is clicked, so the player's edits are what get sent. The back
 * link closes the screen with the slide-out animation.
 */
package com.brareto.tianxie_ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brareto.core.utils.UiUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.present.IRegisterView;
import com.brareto.tianxie_ui.present.RegisterPresenter;

/**
 * One-key register: a random account and password from the server, which the player may change;
 * entering registers them and logs in.
 */
public class OneKeyRegisterActivity extends BaseEditTextActivity implements IRegisterView {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private View mBtnEnterGame;
    private View mTvBack;
    private RegisterPresenter mPresenter;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_container);
        inflaterLayout(R.layout.brareto_activity_one_key_register);
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        setConner(Conner.CONNER_USER);
        mEtAccount = findViewById(R.id.brareto_etx_account);
        mEtPassword = findViewById(R.id.brareto_etx_pwd);
        mBtnEnterGame = findViewById(R.id.brareto_btn_enter_game);
        mTvBack = findViewById(R.id.brareto_tv_back_to_login);
        // The fields are bound before the request, because setAccount and setPassword write into
        // them.
        mPresenter.getRegisterInfo();
    }

    @Override
    protected void initListener() {
        mBtnEnterGame.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvBack) {
            finish();
            // This is called right after finish, so the closing uses the slide transition instead
            // of the default.
            overridePendingTransitionExit();
        } else if (TextUtils.isEmpty(getAccount()) || TextUtils.isEmpty(getPassword())) {
            // Both fields are required. If the player clears a generated value, a toast shows and
            // nothing is sent.
            UiUtil.showShortToastOnUiThread(this, "请输入帐号和密码");
        } else {
            // Registers the field values as they are now, edited or not.
            mPresenter.register(getAccount(), getPassword());
        }
    }

    @Override
    public void setAccount(String account) {
        mEtAccount.setText(account);
    }

    @Override
    public void setPassword(String password) {
        mEtPassword.setText(password);
    }

    @Override
    public String getAccount() {
        return mEtAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoginSuccessView(String userShowName) {
        showLoginSucView(userShowName);
    }
}
