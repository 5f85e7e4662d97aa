package com.evdelix.h5microdalanshell.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evdelix.h5microdalanshell.H5GameActivity;
import com.evdelix.h5microdalanshell.MirApplication;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Sets up X5 for the process; when it is done, the game screen (if it is up) builds its web view.
 */
public class H5GameService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // The callbacks come later, after this method has returned.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.d("x5 core init finished");
            }

            /**
             * @param isX5 true: the X5 kernel is used; false: the system kernel is.
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtil.d("x5 view init finished, x5 kernel " + isX5);
                // Set even when isX5 is false, since the system kernel also counts as ready.
                MirApplication.x5Inited = true;
                // If no game screen is up yet, only the flag records that set-up is done.
                final H5GameActivity activity = H5GameActivity.sActivity;
                if (activity != null) {
                    // initSuccess always runs on the UI thread, whichever thread this callback
                    // arrives on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.initSuccess();
                        }
                    });
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
