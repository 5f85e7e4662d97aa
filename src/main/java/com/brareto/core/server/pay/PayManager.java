/*
 * Keeps the user and the order of a payment in one shared instance set by init, and
 * PayInnerCallback reads that order when a payment succeeds.
 */
package com.brareto.core.server.pay;

import com.brareto.core.common.analysis.AnalysisManager;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.utils.LogUtil;

/**
 * Holds the user and the order of the payment in progress.
 */
public class PayManager {

    private static PayManager sInstance;

    private UnionUserInfo mUserInfo;
    private PayInfo mPayInfo;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public void init(UnionUserInfo userInfo, PayInfo payInfo) {
        mUserInfo = userInfo;
        // A later init replaces both values, so the order reported on success is whichever was set
        // last before the callback ran.
        mPayInfo = payInfo;
    }

    public UnionUserInfo getUserInfo() {
        return mUserInfo;
    }

    public PayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * Wraps the game's pay callback: a completed payment is reported to analytics first.
     */
    public static class PayInnerCallback implements UnionCallBack {

        /**
         * A static nested class, so it needs no PayManager instance to be created; it reaches the
         * order through getInstance().
         */
        private UnionCallBack unionCallBack;

        public PayInnerCallback(UnionCallBack payCallBack) {
            unionCallBack = payCallBack;
        }

        @Override
        public void onSuccess(Object o) {
            LogUtil.d("PayInnerCallback onSuccess");
            // Analytics get the order before the game's callback runs; a failure goes straight to
            // the game with no analytics call.
            AnalysisManager.getInstance().payComplete(getInstance().getPayInfo());
            unionCallBack.onSuccess(o);
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.d("PayInnerCallback onFailure : " + msg);
            unionCallBack.onFailure(msg);
        }
    }
}
