/*
 * Sets up the process-wide application context at startup, then initializes SdkInfo and DeviceInfo
 * from it and configures analytics in order: AnalysisManager gets its context, is initialized with
 * a null second argument, then sends activation.
 */
package com.brareto.core;

import android.app.Application;
import android.content.Context;

import com.brareto.core.common.analysis.AnalysisManager;
import com.brareto.core.common.bean.DeviceInfo;
import com.brareto.core.common.bean.SdkInfo;

public class UnionApplication extends Application {
    /**
     * Set once in onCreate; getContext returns null before then, and LogicAction reads the
     * is_login preference through it.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this.getApplicationContext();
        initChannelSdk();


    }

    //初始化渠道配置和统计
    private void initChannelSdk() {

        //渠道SDK配置信息
        SdkInfo.getInstance().init(this);
        DeviceInfo.getInstance().init(this);
        initAnalysisConfig();//统计配置
    }

    //初始化统计
    private void initAnalysisConfig() {

        //初始化统计管理器
        AnalysisManager.getInstance().initObject(this);   //初始化上下文

        AnalysisManager.getInstance().init(this,null);//初始化sdk

        AnalysisManager.getInstance().active(this);//初始化激活接口
    }
}
