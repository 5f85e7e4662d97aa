/*
 * Reports events to the TeaAgent and EventUtils analytics library. init builds its config from the
 * app name, channel and a numeric aid, and the other methods forward register, login, lifecycle
 * and purchase events, while active does nothing.
 */
package com.brareto.core.common.analysis;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.common.bean.AnalysisInfo;
import com.brareto.core.common.bean.DeviceInfo;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.common.bean.SdkInfo;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.XmlTools;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class JrttPartners implements IAnalysisPartners {

    @Override
    public void init(Context context,AnalysisInfo info) {
        String appName = DeviceInfo.getInstance().getAppName(context);
        String channel = SdkInfo.getInstance().getUnionChannel();
        String aidStr = XmlTools.getXmlTagWithKey(context, "toutiao_aid");
        // The "toutiao_aid" tag must hold a decimal integer; otherwise parseInt throws
        // NumberFormatException, which AnalysisManager.init catches and prints, leaving TeaAgent
        // uninitialized.
        int aid = Integer.parseInt(aidStr);
        LogUtil.d("头条初始化：appName = " + appName + "channel =" + channel + "aidStr = " + aidStr);
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(appName)
                .setChannel(channel)
                .setAid(aid)
                .createTeaConfig());
    }

    @Override
    public void active(Context context) {

    }


    @Override
    public void register(String ... extra) {
        // Only the first extra is used, and at least one is required, or an
        // ArrayIndexOutOfBoundsException is thrown.
        EventUtils.setRegister(extra[0],  true);
        LogUtil.d("今日头条注册" + extra[0]);
    }

    @Override
    public void login(String ... extra) {
        // Same first-argument rule; AnalysisManager.login does not catch, so a missing argument
        // reaches the caller.
        EventUtils.setLogin(extra[0], true);
        LogUtil.d("今日头条登录" + extra[0]);
    }

    @Override
    public void onPause(Activity activity) {
        TeaAgent.onPause(activity);
        LogUtil.d("今日头条onPause");
    }

    @Override
    public void onResume(Activity activity) {
        TeaAgent.onResume(activity);
        LogUtil.d("今日头条onResume");
    }

    @Override
    public void payComplete(PayInfo payInfo) {
        if (payInfo != null)
        {
            //监测充值事件
            String paymentType = "";
            // Pay type 1 maps to "zhifubao", 2 and 6 both map to "weixin", and any other value
            // leaves an empty string.
            switch (payInfo.getPay_type()) {
                case 1:
                    paymentType = "zhifubao";
                    break;
                case 2:
                    paymentType = "weixin";
                    break;
                case 6:
                    paymentType = "weixin";
                    break;
            }
            // The payment type fills two argument slots, and the total charge is divided by 100
            // before sending, so 600 becomes 6.
            EventUtils.setPurchase(paymentType, payInfo.getProduct_name(), payInfo.getProduct_id(), payInfo.getProduct_amount(), paymentType, payInfo.getCurrency_code(),
                    true, payInfo.getTotal_charge() / 100);
        }
    }
}
