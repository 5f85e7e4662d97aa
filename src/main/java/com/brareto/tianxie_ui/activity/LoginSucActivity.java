/*
 * Shows a welcome banner with the user's display name that slides in, stays for SHOW_TIME (2000
 * ms), slides out and then closes its own screen. enter passes the name as an extra, and
 * initVariable reads it and sends an "sdk_successbanner_all" event. initView fills the text, hides
 * the change-account link and starts the slide-in, which schedules the slide-out on mHandler. The
 * slide-out's end callback finishes the activity, and onDestroy drops any delayed task still
 * pending.
 */
package com.brareto.tianxie_ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.core.db.UserDao;
import com.brareto.core.server.account.AccountManager;
import com.brareto.core.server.observer.EventMessage;
import com.brareto.core.server.observer.ObserverManager;
import com.brareto.tianxie_res.R;

public class LoginSucActivity extends BaseActivity {

    private static final String UNION_SHOW_NAME = "user_show_name";

    private TextView mTvAccount;

    private TextView mTvChange;

    private AccountManager mAccountManager;

    /**
     * Activities are constructed on the main thread, so this Handler is bound to the main looper
     * and the delayed animationOut runs there.
     */
    private Handler mHandler = new Handler();

    private static final long SHOW_TIME = 2000;

    private UserDao mUserDao;

    private LinearLayout mRoot;

    private String mUserShowName = "";

    public static void enter(Context context, String unionShowName) {
        Intent intent = new Intent(context, LoginSucActivity.class);
        intent.putExtra(UNION_SHOW_NAME, unionShowName);
        context.startActivity(intent);
    }

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_second_login);
        mAccountManager = new AccountManager();
        mUserShowName = getIntent().getStringExtra(UNION_SHOW_NAME);
        ObserverManager.getInstance().notifyObservers(new EventMessage("sdk_successbanner_all", this));
    }

    @Override
    protected void initView() {
        mTvAccount = findViewById(R.id.tv_auth_account);
        mTvChange = findViewById(R.id.brareto_tv_change_account);
        mRoot = findViewById(R.id.ll_dialog_root);
        initLoginSucView();
        animationIn();

    }

    private void initLoginSucView() {
        mTvAccount.setText(mUserShowName + "，欢迎进入游戏");
        mTvChange.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, not only the
        // animationOut task.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void finishUI() {
        // An enter animation of 0 means the screen underneath appears without animation, while
        // this screen exits with brareto_slide_top_out.
        overridePendingTransition(0, R.anim.brareto_slide_top_out);
        finish();
    }

    private void animationIn() {
        mRoot.startAnimation(AnimationUtils.loadAnimation(this, R.anim.brareto_slide_top_in));
        // The delayed task is removed in onDestroy, so a screen closed earlier is not animated.
        mHandler.postDelayed(() -> animationOut(), SHOW_TIME);
    }

    private void animationOut() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.brareto_slide_top_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setFillAfter keeps the banner at its slid-out end position after the animation, so it
        // does not jump back into view before finishUI closes the screen.
        animation.setFillAfter(true);
        mRoot.startAnimation(animation);
    }

    @Override
    protected void initListener() {

    }
}
