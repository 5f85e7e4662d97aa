/*
 * Wires the login button and the one-key register link on the account login screen to this class's
 * own RegisterPresenter. A click on the button checks the agreement and the fields, and only then
 * asks the presenter to log in. The screen closes through onActivityResult, which the owning
 * activity forwards here.
 */
package com.brareto.tianxie_ui.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.brareto.core.utils.UiUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.activity.OneKeyRegisterActivity;
import com.brareto.tianxie_ui.present.IRegisterView;
import com.brareto.tianxie_ui.present.RegisterPresenter;

/**
 * The lower part of the account login screen: the login button, the agreement check, the switch
 * to SMS login and the entry to one-key register.
 */
public class EnterGameByLoginView {

    public interface OnChangeRegisterListener {
        void onChangeRegister();
    }

    private final IRegisterView mView;
    private final RegisterPresenter mPresenter;
    private CheckBox mChkAgreement;
    private OnChangeRegisterListener mChangeRegisterListener;

    public EnterGameByLoginView(IRegisterView view) {
        mView = view;
        // The presenter reports to the same view, so a login from here closes that screen.
        mPresenter = new RegisterPresenter(view);
    }

    public void onCreate() {
        Activity activity = mView.getActivity();
        mChkAgreement = activity.findViewById(R.id.brareto_chk_agreement);
        activity.findViewById(R.id.brareto_btn_enter_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        activity.findViewById(R.id.brareto_tv_quick_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner is told before the register screen starts. This listener must be set
                // before the link is clicked.
                mChangeRegisterListener.onChangeRegister();
                mView.startActivity(OneKeyRegisterActivity.class);
            }
        });
    }

    private void login() {
        Activity activity = mView.getActivity();
        // The checks run in order: agreement, account, password. The first one that fails shows
        // its toast, and no request is sent.
        if (!mChkAgreement.isChecked()) {
            UiUtil.showShortToastOnUiThread(activity, "请先阅读并同意用户协议");
        } else if (TextUtils.isEmpty(mView.getAccount())) {
            UiUtil.showShortToastOnUiThread(activity, "请输入帐号");
        } else if (TextUtils.isEmpty(mView.getPassword())) {
            UiUtil.showShortToastOnUiThread(activity, "请输入密码");
        } else {
            mPresenter.login(mView.getAccount(), mView.getPassword());
        }
    }

    public void setChangeRegisterListener(OnChangeRegisterListener listener) {
        mChangeRegisterListener = listener;
    }

    public void setOnChangeTypeListener(View.OnClickListener listener) {
        // Sets the handler on the SMS login link, so it needs the layout to be set first.
        mView.getActivity().findViewById(R.id.brareto_tv_phone_login).setOnClickListener(listener);
    }

    /**
     * A screen started from here that ends with a login (or a reset password) closes this one too.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts; only the result code decides.
        if (resultCode == Activity.RESULT_OK) {
            mView.finishActivity();
        }
    }
}
