/*
 * Native pay screen that reads the pending PayInfo and user from PayManager and shows the product
 * name and price. Alipay or WeChat asks PayHttpHelper for a new order built by orderParams. A
 * successful order stores its order_id and opens its pay_url in another app. When the player
 * returns, onRestart queries that order once and reports the result through
 * UnionSDK.sPayInnerCallback before closing. Close and Back report a cancel failure. PayActivity
 * also uses orderParams, so both pay paths send the same order fields.
 */
package com.brareto.tianxie_ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brareto.core.UnionSDK;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.UnionUserInfo;
import com.brareto.core.httpServer.PayHttpHelper;
import com.brareto.core.interfaces.UnionCallBack;
import com.brareto.core.server.pay.PayManager;
import com.brareto.core.utils.UiUtil;
import com.brareto.tianxie_res.R;
import com.brareto.tianxie_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pay: the product and its price; Alipay or WeChat makes the order and opens its pay address,
 * and on return the order's status decides the result. Closing reports failure.
 */
public class NativePayActivity extends BaseActivity {

    /**
     * Codes written into PayInfo's pay_type before the order request.
     */
    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;

    private PayInfo mPayInfo;
    private UnionUserInfo mUserInfo;
    private View mBtnAlipay;
    private View mBtnWechat;
    private View mIvClose;
    /**
     * Set by a successful order request and cleared in onRestart, so each order is queried once;
     * null means there is nothing to check.
     */
    private String mOrderId;

    /**
     * The order as the pay server takes it.
     */
    static Map<String, Object> orderParams(UnionUserInfo userInfo, PayInfo payInfo) {
        // A new HashMap on each call, so callers may add entries, as PayActivity does with the
        // public parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("union_user_id", userInfo.getUnion_user_id());
        map.put("access_token", payInfo.getAccess_token());
        map.put("out_trade_no", payInfo.getOut_trade_no());
        map.put("product_id", payInfo.getProduct_id());
        map.put("product_name", payInfo.getProduct_name());
        map.put("product_desc", payInfo.getProduct_desc());
        map.put("product_amount", payInfo.getProduct_amount());
        map.put("total_charge", payInfo.getTotal_charge());
        map.put("rate", payInfo.getRate());
        map.put("currency_code", payInfo.getCurrency_code());
        map.put("role_id", payInfo.getRole_id());
        map.put("role_name", payInfo.getRole_name());
        map.put("server_id", payInfo.getServer_id());
        map.put("union_extend", payInfo.getExtend());
        map.put("async_callback_url", payInfo.getAsync_callback_url());
        // pay_type is whatever PayInfo holds at call time; onClick sets it just before calling.
        map.put("pay_type", payInfo.getPay_type());
        return map;
    }

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_native_pay);
        // PayManager must already hold the pay info and user, because initView reads mPayInfo
        // directly.
        mPayInfo = PayManager.getInstance().getPayInfo();
        mUserInfo = PayManager.getInstance().getUserInfo();
    }

    /**
     * The price is getTotal_charge divided by 100.0 and shown with two decimals, so 648 shows as
     * ¥6.48.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_product_title)).setText(mPayInfo.getProduct_name());
        ((TextView) findViewById(R.id.brareto_tv_pay_price)).setText(
                String.format("¥%.2f", mPayInfo.getTotal_charge() / 100.0));
        mBtnAlipay = findViewById(R.id.bt_alipay_pay);
        mBtnWechat = findViewById(R.id.bt_wechat_pay);
        mIvClose = findViewById(R.id.brareto_img_native_close);
    }

    @Override
    protected void initListener() {
        mBtnAlipay.setOnClickListener(this);
        mBtnWechat.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Close goes through onBackPressed, so it reports the same cancel failure as Back.
        if (v == mIvClose) {
            onBackPressed();
            return;
        }
        // Any clicked view other than close and Alipay counts as WeChat; only these three views
        // have this listener.
        mPayInfo.setPay_type(v == mBtnAlipay ? PAY_TYPE_ALIPAY : PAY_TYPE_WECHAT);
        // Each tap sends a new order request. A later successful order replaces mOrderId, so
        // onRestart queries the newest one.
        PayHttpHelper.getInstance().requestNewOrder(orderParams(mUserInfo, mPayInfo), new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject content = (JSONObject) o;
                // The order id is stored before leaving, so onRestart knows which order to query
                // when the player returns.
                mOrderId = content.optString("order_id");
                // ACTION_VIEW hands pay_url to whichever app handles it. That stops this activity,
                // and coming back triggers onRestart.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.optString("pay_url"))));
            }

            @Override
            public void onFailure(String msg) {
                // The toast is posted to the main looper, so it shows whatever thread the callback
                // runs on.
                UiUtil.showShortToastOnUiThread(NativePayActivity.this, msg);
            }
        });
    }

    /**
     * Back from the pay address: the order's status decides the result.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A return without a pending order, for example after the screen was turned off and on,
        // checks nothing.
        if (mOrderId == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", mOrderId);
        // The id is cleared before the query, so a second restart while the query runs does not
        // query again.
        mOrderId = null;
        PayHttpHelper.getInstance().queryOrderPayStatus(map, new UnionCallBack() {
            @Override
            public void onSuccess(Object paid) {
                // finish runs before the callback in every outcome, so the game gets the result
                // while this screen is closing.
                finish();
                // The result is cast to Boolean. True reports success with no data; false reports
                // an unfinished-payment failure.
                if ((Boolean) paid) {
                    UnionSDK.sPayInnerCallback.onSuccess(null);
                } else {
                    UnionSDK.sPayInnerCallback.onFailure("支付未完成");
                }
            }

            @Override
            public void onFailure(String msg) {
                finish();
                UnionSDK.sPayInnerCallback.onFailure(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Every outcome other than success, including this cancel, goes through the same onFailure
        // with its own message.
        UnionSDK.sPayInnerCallback.onFailure("取消支付");
    }
}
