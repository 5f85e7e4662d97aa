/*
 * Web pay screen that takes the user and PayInfo from the "pay_user_info" and "pay_info" extras.
 * It builds the order with NativePayActivity.orderParams, adds the server's public parameters,
 * passes the map through putSignAndExtraData and asks requestOrder for the order. The returned
 * pay_url is loaded in the WebView on the UI thread; on failure a toast shows and the screen
 * closes. No result is reported through UnionSDK's pay callback here.
 */
package com.brareto.tianxie_ui.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.ServiceInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.httpServer.PayHttpHelper;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.utils.UiUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.activity.BaseActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * The old web pay: the order from requestOrder, then its pay page in a WebView.
 */
public class PayActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void initVariable() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript is turned on for the pay page that is loaded later.
        mWebView.getSettings().setJavaScriptEnabled(true);
        UnionUserInfo userInfo = (UnionUserInfo) getIntent().getSerializableExtra("pay_user_info");
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("pay_info");
        Map<String, Object> map = NativePayActivity.orderParams(userInfo, payInfo);
        // putAll runs before putSignAndExtraData, so the public parameters are already in the map
        // that call receives.
        map.putAll(ServiceInfo.getServerPublicParams());
        PayHttpHelper.getInstance().requestOrder(ServiceInfo.putSignAndExtraData(map), new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                final String payUrl = ((JSONObject) o).optString("pay_url");
                // WebView must be used on the UI thread, and this callback's thread is not fixed
                // here, so the load is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(payUrl);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // The toast goes through the main looper, and then the screen closes.
                UiUtil.showShortToastOnUiThread(PayActivity.this, msg);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        // The pay page's own links stay in this WebView.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
