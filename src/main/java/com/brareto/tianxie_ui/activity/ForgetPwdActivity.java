/*
 * Password reset form: the player types a phone number, asks RegisterPresenter for an SMS code,
 * then submits the code and a new password through forgetPassword. In this screen the
 * IRegisterView account is the phone field and the password is the new-password field. The code
 * field is read only in onClick.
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
 * Forget password: phone number, the code sent to it and a new password; then the account login
 * screen with that number.
 */
public class ForgetPwdActivity extends BaseEditTextActivity implements IRegisterView {

    private EditText mEtTel;
    private EditText mEtCode;
    private EditText mEtPassword;
    private View mBtnCode;
    private View mBtnConfirm;
    private View mTvBack;
    private RegisterPresenter mPresenter;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_container);
        inflaterLayout(R.layout.brareto_activity_forget_password);
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        setConner(Conner.CONNER_PHONE);
        mEtTel = findViewById(R.id.brareto_etx_tel);
        mEtCode = findViewById(R.id.brareto_etx_verify_code);
        mEtPassword = findViewById(R.id.brareto_etx_pwd);
        mBtnCode = findViewById(R.id.brareto_btn_verify_code);
        mBtnConfirm = findViewById(R.id.brareto_btn_confirm);
        mTvBack = findViewById(R.id.brareto_tv_back);
    }

    @Override
    protected void initListener() {
        mBtnCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The checks run in order. Back closes whatever was typed; an empty phone then blocks both
        // the code request and the reset; only the reset also needs the code and the new password.
        if (v == mTvBack) {
            finish();
        } else if (TextUtils.isEmpty(getAccount())) {
            UiUtil.showShortToastOnUiThread(this, "请输入手机号");
        } else if (v == mBtnCode) {
            // The code request needs only the phone number, so it is sent before the code and
            // password fields are checked.
            mPresenter.requestSmsCode(getAccount());
        } else if (TextUtils.isEmpty(mEtCode.getText()) || TextUtils.isEmpty(getPassword())) {
            // This branch is reached only by the confirm button, because back and the code button
            // were handled above.
            UiUtil.showShortToastOnUiThread(this, "请输入验证码和新密码");
        } else {
            // The code text is passed separately, next to the phone and the new password read
            // through the view getters.
            mPresenter.forgetPassword(getAccount(), mEtCode.getText().toString(), getPassword());
        }
    }

    @Override
    public void setAccount(String account) {
        mEtTel.setText(account);
    }

    @Override
    public void setPassword(String password) {
        // setPassword fills the new-password field, not the code field.
        mEtPassword.setText(password);
    }

    @Override
    public String getAccount() {
        return mEtTel.getText().toString();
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
