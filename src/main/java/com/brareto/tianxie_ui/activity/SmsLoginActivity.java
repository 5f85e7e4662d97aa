/*
 * SMS login form with a phone number and a verification code. The IRegisterView password is the
 * code field, so getPassword returns the code and setPassword fills it. The code button asks
 * RegisterPresenter for an SMS code, the enter button logs in with the phone and the code, and the
 * back link reopens LoginActivity. Back itself does nothing.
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
 * SMS login: a phone number and the code sent to it; "account login" goes back to the account
 * screen, which restores what was typed there.
 */
public class SmsLoginActivity extends BaseEditTextActivity implements IRegisterView {

    private EditText mEtTel;
    private EditText mEtCode;
    private View mBtnCode;
    private View mBtnEnterGame;
    private View mTvBack;
    private RegisterPresenter mPresenter;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_container);
        inflaterLayout(R.layout.brareto_activity_sms_login);
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        setConner(Conner.CONNER_PHONE);
        mEtTel = findViewById(R.id.brareto_etx_tel);
        mEtCode = findViewById(R.id.brareto_etx_verify_code);
        mBtnCode = findViewById(R.id.brareto_btn_verify_code);
        mBtnEnterGame = findViewById(R.id.brareto_btn_enter_game);
        mTvBack = findViewById(R.id.brareto_tv_back_to_login);
    }

    @Override
    protected void initListener() {
        mBtnCode.setOnClickListener(this);
        mBtnEnterGame.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back link works whatever was typed. Every other button first needs a phone number.
        if (v == mTvBack) {
            LoginActivity.enter(this);
            // Turns off the transition animation for the switch to LoginActivity.
            overridePendingTransition(0, 0);
            finish();
        } else if (TextUtils.isEmpty(getAccount())) {
            UiUtil.showShortToastOnUiThread(this, "请输入手机号");
        } else if (v == mBtnCode) {
            // The code request needs only the phone, so the code field is not checked for it.
            mPresenter.requestSmsCode(getAccount());
        } else if (TextUtils.isEmpty(getPassword())) {
            // This branch is reached only by the enter button, which also needs a code.
            UiUtil.showShortToastOnUiThread(this, "请输入验证码");
        } else {
            mPresenter.smsLogin(getAccount(), getPassword());
        }
    }

    @Override
    public void setAccount(String account) {
        mEtTel.setText(account);
    }

    @Override
    public void setPassword(String password) {
        mEtCode.setText(password);
    }

    @Override
    public String getAccount() {
        return mEtTel.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtCode.getText().toString();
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
     * Back is swallowed, so the back link is the way out of this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
