/*
 * Fetches notices and exit pushes through NoticeHttpHelper and keeps each result in a static field
 * shared by every PushManager object. The getters return null until a response has arrived, and a
 * failed request only logs a warning and keeps the earlier value.
 */
package com.brareto.core.server.push;

import com.brareto.core.common.bean.ServiceInfo;
import com.brareto.core.httpServer.NoticeHttpHelper;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.utils.LogUtil;

import org.json.JSONArray;

import java.util.Map;

/**
 * Notices (shown before login) and exit pushes (shown on exit), loaded once per process.
 */
public class PushManager {

    /**
     * 公告是否已显示
     */
    public static boolean sNoticeShowed = false;

    /**
     * volatile, so an array written by a callback on one thread is seen by readers on another.
     */
    private static volatile JSONArray sNoticeInfo;
    private static volatile JSONArray sExitPushInfo;

    public void loadNoticeInfo() {
        // Both requests send the same signed public parameters.
        Map<String, Object> params = ServiceInfo.putSignAndExtraData(ServiceInfo.getServerPublicParams());
        NoticeHttpHelper.getInstance().getNoticeInfo(params,
                new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast to JSONArray, and each success replaces the stored
                        // array.
                        sNoticeInfo = (JSONArray) o;
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.w("getNoticeInfo : " + msg);
                    }
                });
        NoticeHttpHelper.getInstance().getExitPushInfo(params,
                new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        sExitPushInfo = (JSONArray) o;
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.w("getExitPushInfo : " + msg);
                    }
                });
    }

    /**
     * Returns null when called before the notice request has succeeded at least once;
     * sNoticeShowed is not touched by loading.
     */
    public JSONArray getNoticeInfo() {
        return sNoticeInfo;
    }

    public JSONArray getExitPushInfo() {
        return sExitPushInfo;
    }
}
