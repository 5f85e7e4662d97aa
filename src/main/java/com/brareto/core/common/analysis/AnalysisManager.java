/*
 * Process-wide dispatcher that forwards analytics events to one of two reporting partners.
 * initObject reads the ANALYSIS_SDK_TYPE tag and must run before any event call; until then the
 * type is null, both use checks are false and every event is dropped. Because the type is a single
 * string, at most one partner receives events, and it is built lazily on first use and then
 * reused. init, active and register catch and print any exception from the partner, while login,
 * onPause, onResume and payComplete let it reach the caller.
 */
package com.brareto.core.common.analysis;

import android.app.Activity;
import android.content.Context;

import com.brareto.core.common.bean.AnalysisInfo;
import com.brareto.core.common.bean.PayInfo;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.XmlTools;

public class AnalysisManager implements IAnalysisPartners {

    private static final String GDT = "gdt";

    private static final String TOUTIAO = "jrtt";

    private static final String ANALYSIS_SDK_TYPE = "ANALYSIS_SDK_TYPE";

    private Context mContext;
    private IAnalysisPartners mGdtPartners;
    private IAnalysisPartners mJrttPartners;
    private static AnalysisManager mInstance;
    private String mAnalysisType;


    private AnalysisManager() {}

    public static synchronized AnalysisManager getInstance() {
        if(mInstance == null) {
            mInstance = new AnalysisManager();
        }
        return mInstance;
    }

    public void initObject(Context context) {
        this.mContext = context;
        mAnalysisType = XmlTools.getXmlTagWithKey(this.mContext, ANALYSIS_SDK_TYPE);
        LogUtil.d("AnalysisManager type " + mAnalysisType);
    }


    @Override
    public void init(Context context, AnalysisInfo info) {
        try {
            if (useGdtSdk()) {
                getGdtPartners().init(context,info);
            }

            if (useJrttSdk()) {
                getJrttPartners().init(context, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void active(Context context) {
        // Only the GDT partner has an activation event, so the jrtt type makes this a no-op.
        try {
            if (useGdtSdk()) {
                getGdtPartners().active(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(String ... extra) {
        try {
            if (useGdtSdk()) {
                // The GDT partner gets no extras; the jrtt partner reads extra[0], so callers on
                // that type must pass at least one value.
                getGdtPartners().register();
            }

            if (useJrttSdk()) {
                getJrttPartners().register(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(String ... extra) {
        if (useJrttSdk()) {
            getJrttPartners().login(extra);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (useJrttSdk()) {
            getJrttPartners().onPause(activity);
        }
        if(useGdtSdk()) {
            getGdtPartners().onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {

        if (useJrttSdk()) {
            getJrttPartners().onResume(activity);
        }
        if(useGdtSdk()) {
            getGdtPartners().onResume(activity);
        }
    }

    /**
     * equals is called on the constant, so a null type from a missing tag yields false instead of
     * throwing.
     */
    public boolean useGdtSdk() {
        return GDT.equals(mAnalysisType);
    }

    public boolean useJrttSdk() {
        return TOUTIAO.equals(mAnalysisType);
    }


    public IAnalysisPartners getGdtPartners() {
        if (mGdtPartners == null) {
            mGdtPartners = productPartners(AnalysisType.GDT);
        }
        return mGdtPartners;
    }


    public enum AnalysisType {
        GDT,TOUTIAO
    }

    private IAnalysisPartners getJrttPartners() {
        if (mJrttPartners == null) {
            mJrttPartners = productPartners(AnalysisType.TOUTIAO);
        }
        return mJrttPartners;
    }

    /**
     * Returns a new instance on each call, and the getters cache it; a null type matches neither
     * branch and yields null.
     */
    public static IAnalysisPartners productPartners(AnalysisType type) {
        return type == AnalysisType.GDT ? new GdtPartners() :
                type == AnalysisType.TOUTIAO ? new JrttPartners() : null;
    }

    @Override
    public void payComplete(PayInfo payInfo) {
        if (useGdtSdk()) {
            getGdtPartners().payComplete(payInfo);
        }
        if (useJrttSdk()) {
            getJrttPartners().payComplete(payInfo);
        }
    }
}
