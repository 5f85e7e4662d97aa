package com.brareto.tianxie_ui.activity;

import android.view.View;
import android.webkit.WebView;

import com.brareto.core.UnionSDK;
import com.brareto.core.utils.PreferenceUtil;
import com.brareto.tianxie_res.R;

/**
 * The user agreement, shown before the first login; agreeing goes on to login.
 */
public class ProtocolActivity extends BaseActivity {

    private View mBtnAgree;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_protocol);
    }

    @Override
    protected void initView() {
        ((WebView) findViewById(R.id.brareto_web_view_protocol)).loadUrl("file:///android_asset/brareto_protocol.html");
        mBtnAgree = findViewById(R.id.brareto_btn_confirm);
    }

    @Override
    protected void initListener() {
        mBtnAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // "agree_user_agentment" true means the agreement is still to be shown.
        PreferenceUtil.putBoolean(this, "agree_user_agentment", false);
        // The flag is written before reLogin, so the next login already sees the agreement as
        // accepted.
        finish();
        UnionSDK.getInstance().reLogin();
    }

    /**
     * Back is ignored; agreeing is the only way on.
     */
    @Override
    public void onBackPressed() {
    }
}
