/*
 * Application that starts H5GameService and turns on crash reporting in onCreate; it holds the
 * x5Inited flag that H5GameActivity reads to decide whether to build its web view at once.
 */
package com.evdelix.h5microdalanshell;

import android.content.Intent;

import com.evdelix.dl_assembly.EvdelixUnionApplication;
import com.evdelix.h5microdalanshell.service.H5GameService;
import com.tencent.bugly.crashreport.CrashReport;

public class MirApplication extends EvdelixUnionApplication {
    public static boolean x5Inited = false;

    @Override
    public void onCreate() {
        super.onCreate();
        init();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    private void init() {
        Intent intent = new Intent(this, H5GameService.class);
        startService(intent);
    }
}
