/*
 * Exit confirmation dialog. The exit button closes it and reports onExitGame through
 * UnionSDK.sExitInnerCallback. The continue button and Back both go through onBackPressed, which
 * closes it and reports onContinueGame, so each path reports one callback.
 */
package com.brareto.tianxie_ui.activity;

import android.view.View;

import com.brareto.core.UnionSDK;
import com.brareto.tianxie_res.R;

/**
 * Asks whether to leave the game: "exit" or "continue" (back continues too).
 */
public class ExitActivity extends BaseActivity {

    private View mBtnExit;
    private View mBtnContinue;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_exit);
    }

    @Override
    protected void initView() {
        mBtnExit = findViewById(R.id.brareto_btn_exit_game);
        mBtnContinue = findViewById(R.id.brareto_btn_continue_game);
    }

    @Override
    protected void initListener() {
        mBtnExit.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBtnExit) {
            finish();
            UnionSDK.sExitInnerCallback.onExitGame();
        } else {
            // Any other click, here the continue button, shares Back's path so both report the
            // same way.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        UnionSDK.sExitInnerCallback.onContinueGame();
    }
}
