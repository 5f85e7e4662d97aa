/*
 * Reports each SDK event to the click-data URL while the service runs. onCreate records the init
 * time and registers with ObserverManager. Each update then builds a signed request and posts it,
 * and onDestroy unregisters. Replies are only closed, and failures are logged and not retried.
 */
package com.brareto.tianxie_ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brareto.core.common.bean.ServiceInfo;
import com.brareto.core.common.constants.Url;
import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.core.server.observer.EventMessage;
import com.brareto.core.server.observer.ObserverManager;
import com.brareto.core.utils.HttpUtil;
import com.brareto.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Click analytics: started by the SDK's init, it posts each SDK event (lifecycle codes, screen
 * events, clicks on tagged views) with the game, role and device data to the click-data URL.
 */
public class AnalysisService extends Service implements Observer {

    @Override
    public void onCreate() {
        super.onCreate();
        // The time is stored in seconds, not milliseconds, so 12,345 ms becomes 12.
        VariableStatusCache.SDK_INIT_TIME = System.currentTimeMillis() / 1000;
        ObserverManager.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // The argument must be an EventMessage. Its code is sent as text, so 3 becomes "3".
        params.put("event", String.valueOf(((EventMessage) arg).getWhat()));
        params.put("platform", ServiceInfo.getChannelPlatForm());
        params.put("others", ServiceInfo.getOthers());
        params.put("device", ServiceInfo.getDeviceInfo());
        params.put("game", ServiceInfo.getGameInfo());
        params.put("role", ServiceInfo.getRole());
        // The request is signed after every key is in, so the sign covers the event data.
        HttpUtil.getInstance().post(Url.DATA_ANALYSIS_URL, ServiceInfo.putSignAndExtraData(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w("click data " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is not read; closing the response frees the connection.
                response.close();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so that the manager stops calling a destroyed service.
        ObserverManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
