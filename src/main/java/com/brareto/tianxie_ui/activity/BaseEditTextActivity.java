package com.brareto.tianxie_ui.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brareto.core.server.login.LoginManager;
import com.brareto.tianxie_res.R;

/**
 * Base of the screens with input fields. Their content goes into the container layout's frame,
 * under a corner image that tells a phone screen from an account screen.
 */
public abstract class BaseEditTextActivity extends BaseActivity {

    public enum Conner {
        CONNER_PHONE, CONNER_USER
    }

    /**
     * -1 not known yet, 1 first entry (no account has logged in on this device), 0 not.
     */
    protected int mIsFirstIn = -1;

    /**
     * Call only after a setContentView whose layout holds brareto_flyt_container.
     */
    protected void inflaterLayout(int layoutId) {
        ViewGroup container = findViewById(R.id.brareto_flyt_container);
        LayoutInflater.from(this).inflate(layoutId, container, true);
    }

    /**
     * Like inflaterLayout, this needs the container layout, which holds the corner image.
     */
    protected void setConner(Conner conner) {
        ((ImageView) findViewById(R.id.brareto_iv_corner)).setImageResource(
                conner == Conner.CONNER_PHONE ? R.drawable.brareto_conner_phone : R.drawable.brareto_conner_user);
    }

    protected boolean isFirstIn() {
        // LoginManager is asked once, and the answer is reused until resetIsFirstIn.
        if (mIsFirstIn == -1) {
            mIsFirstIn = LoginManager.isFirstIn(this) ? 1 : 0;
        }
        return mIsFirstIn == 1;
    }

    protected void resetIsFirstIn() {
        // The next isFirstIn call asks LoginManager again.
        mIsFirstIn = -1;
    }

    protected void showLoginSucView(String userShowName) {
        LoginSucActivity.enter(this, userShowName);
    }
}
