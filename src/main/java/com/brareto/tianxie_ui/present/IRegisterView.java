package com.brareto.tianxie_ui.present;

import android.app.Activity;

import com.brareto.core.utils.UiUtil;

/**
 * A login screen as RegisterPresenter sees it: its account and password (or phone number and
 * code), and the way it ends.
 */
public interface IRegisterView {

    void setAccount(String account);

    void setPassword(String password);

    String getAccount();

    String getPassword();

    /**
     * Every default method below uses this activity, and so do RegisterPresenter's toasts and
     * saved-account lookups.
     */
    Activity getActivity();

    void showLoginSuccessView(String userShowName);

    /**
     * Closes only this screen. The presenter sets RESULT_OK before calling this when the screen
     * that started it should close too.
     */
    default void finishActivity() {
        getActivity().finish();
    }

    default void startActivity(Class<?> clz) {
        UiUtil.startActivity(getActivity(), clz);
    }

    /**
     * LoginActivity's hook for its clear icons; no other screen has one to hide.
     */
    default void hideIvClear() {
    }
}
