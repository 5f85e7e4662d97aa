package com.brareto.tianxie_ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brareto.core.server.observer.EventMessage;
import com.brareto.core.server.observer.ObserverManager;

/**
 * Base of the SDK's screens: onCreate runs initVariable, initView and initListener in turn, and a
 * click on a view whose tag is a String reports that tag as an event for the click analytics.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views exist only after initVariable sets the content, and listeners
        // need those views.
        initVariable();
        initView();
        initListener();
    }

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
        // A view with no tag, or a tag that is not a String, reports nothing.
        if (v.getTag() instanceof String) {
            ObserverManager.getInstance().notifyObservers(new EventMessage(v.getTag(), this));
        }
    }

    /**
     * 退出动画
     */
    protected void overridePendingTransitionExit() {
        // Call right after finish() so that the screen slides out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
