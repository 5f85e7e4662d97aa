/*
 * Login helpers around the stored accounts and the login callback: isFirstIn treats the device as
 * new when UserDao's cur row yields no value, and LoginInnerCallback sits between the SDK and the
 * game's login callback.
 */
package com.brareto.core.server.login;

import android.content.Context;

import com.brareto.core.UnionApplication;
import com.brareto.core.db.UserDao;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.PreferenceUtil;

public class LoginManager {

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * No account has logged in on this device yet.
     */
    public static boolean isFirstIn(Context context) {
        // findPassword gives "" both for a missing row and for a null value, so either case counts
        // as first in.
        return UserDao.getInstance(context).findPassword("cur").isEmpty();
    }

    /**
     * Wraps the game's login callback: success marks the user as logged in first.
     */
    public class LoginInnerCallback implements UnionCallBack<LoginResponse> {

        /**
         * LoginInnerCallback is an inner, non-static class, so it is created through an instance,
         * as in LoginManager.getInstance().new LoginInnerCallback(cb).
         */
        private UnionCallBack<LoginResponse> unionCallBack;

        public LoginInnerCallback(UnionCallBack<LoginResponse> loginCallBack) {
            unionCallBack = loginCallBack;
        }

        @Override
        public void onSuccess(LoginResponse loginResponse) {
            LogUtil.d("LoginInnerCallback onSuccess");
            // The flag is written before the game's callback runs, so the game already sees
            // is_login true inside onSuccess; a failure leaves the flag as it was.
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", true);
            unionCallBack.onSuccess(loginResponse);
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.d("LoginInnerCallback onFailure : " + msg);
            unionCallBack.onFailure(msg);
        }
    }
}
