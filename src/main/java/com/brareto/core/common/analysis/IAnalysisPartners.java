/*
 * Contract each analytics partner implements, so AnalysisManager can route init, activation,
 * registration, login, lifecycle and purchase events to whichever partner is configured.
 */
package com.brareto.core.common.analysis;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.common.bean.AnalysisInfo;
import com.brareto.core.common.bean.PayInfo;

public interface IAnalysisPartners {

    void init(Context context, AnalysisInfo info);

    void active(Context context);


    void register(String ... extra);

    void login(String ... extra);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void payComplete(PayInfo payInfo);
}
