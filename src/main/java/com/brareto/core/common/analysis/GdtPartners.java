/*
 * Reports GDT conversion events. init configures GDTAction from manifest tags and reads
 * GDT_SWITCH, and the other methods log START_APP, REGISTER and PURCHASE actions; login, onPause
 * and onResume do nothing. The switch decides where START_APP is sent: from active when it is
 * false, and from register when it is true.
 */
package com.brareto.core.common.analysis;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.common.bean.AnalysisInfo;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.XmlTools;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtPartners implements IAnalysisPartners {

    private static final String TAG = GdtPartners.class.getName();


    private static final String APP_SECRET_KEY = "APP_SECRET_KEY";

    private static final String USER_ACTION_SET_ID = "USER_ACTION_SET_ID";

    private static final String GDT_SWITCH = "GDT_SWITCH";

    /**
     * Boxed and set only in init; active and register unbox it, so init must run first or they
     * throw a NullPointerException.
     */
    private Boolean gdtSwitch;

    @Override
    public void init(Context context,AnalysisInfo info) {
        String gdtSecretKey = XmlTools.getXmlTagWithKey(context,APP_SECRET_KEY);//APP在移动设备上的通信密钥
        String gdtUserActionIds = XmlTools.getXmlTagWithKey(context,USER_ACTION_SET_ID);
        // The user action set id goes before the secret key in this call.
        GDTAction.init(context,gdtUserActionIds,gdtSecretKey);
        gdtSwitch = XmlTools.getBooleanMetaData(context,GDT_SWITCH);
        LogUtil.d(TAG + " init");

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void active(Context context) {
        if (!gdtSwitch) {
            GDTAction.logAction("START_APP");
            LogUtil.d(TAG + " 广点通active ");
        }

    }

    @Override
    public void register(String ... extra) {
        // With the switch on, START_APP is logged here just before REGISTER instead of in active.
        if (gdtSwitch) {
            GDTAction.logAction("START_APP");
            LogUtil.d(TAG + " 广点通active ");
        }
        LogUtil.d(TAG + " register");
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void login(String ... extra) {

    }

    @Override
    public void payComplete(PayInfo payInfo) {
        LogUtil.d(TAG + " payComplete");
        if (payInfo != null) {
            //监测充值事件
            try {
                JSONObject jsonObjectPurchase = new JSONObject();
                // value carries total_charge unchanged and name the product name; a null payInfo
                // sends nothing.
                jsonObjectPurchase.put("value", payInfo.getTotal_charge());
                jsonObjectPurchase.put("name", payInfo.getProduct_name());
                GDTAction.logAction("PURCHASE", jsonObjectPurchase);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
