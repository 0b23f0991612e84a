/*
 * Forwards banner ad lifecycle callbacks to logging, analytics events and BannerUtil, all sharing
 * the bannerItems map and activityName given at construction. Exposure and dismiss pass that map
 * and activity name to BannerUtil. Clicks always post "CLICK_BANNER" with the activity name on
 * RxBus. Exposure and click also send extra events to two analytics services, but only for labels
 * other than "bannerB" inside an activity whose name contains "WebViewActivity".
 */
package com.jalnoren.plugin.admanager.logic.banner;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.admanager.util.BannerUtil;
import com.jalnoren.plugin.admanager.util.UmAdUtil;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import java.util.Map;

/**
 * @des Banner  逻辑实现
 */

public class BannerCallback implements IBannerCallback {

    /**
     * Shared by onExposure and onClick for the two extra analytics calls that only pass the
     * "bannerB"/"WebViewActivity" filter.
     */
    private static final String clickEventId = "457820ae-0a37-4df5-ba2e-9449b5a60968";  //Banner点击
    private static final String exposureEventId = "e3843365-62ca-44e5-a2f7-56c1efacabde";  //Banner展示

    public String activityName;  //所在 Activity 名
    /**
     * Holds the caller's map reference, so entries the owner adds or removes later are seen by
     * BannerUtil here.
     */
    public Map<String, BannerItem> bannerItems;

    public BannerCallback(Map<String, BannerItem> banners, String activityName) {
        this.bannerItems = banners;
        this.activityName = activityName;
    }

    @Override
    public void onCreate(String bannerLabel) {
        BBLogUtil.ad("banner onCreate:" + bannerLabel);
    }

    @Override
    public void onRequest(String bannerLabel, AdConfigItemBean adBean) {
        AiolosAnalysisManager.getInstance().calculateEvent("0cdcfa1a-07f3-46e5-8f5a-3049a809ef39", bannerLabel);
    }

    @Override
    public void onExposure(String bannerLabel, AdConfigItemBean[] adBeans) {
        BBLogUtil.ad("banner onExposure:" + bannerLabel + ";" + activityName);
        AiolosAnalysisManager.getInstance().calculateEvent("Z62C48BA3_F5CA_BF6D_3BBE_B174884A5F93", bannerLabel);
        // Exposure handling is posted through UIUtil.runOnUiThread here, whereas onExposureDG
        // calls BannerUtil on whatever thread invokes it.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerUtil.onBannerExposure(bannerItems, activityName);
            }
        });

        // Substring match, so any activity name containing "WebViewActivity" qualifies; label
        // "bannerB" is always excluded.
        if (!bannerLabel.equals("bannerB")&&activityName.contains("WebViewActivity")) {
            UmengAnalytics.get().sendEvent(exposureEventId,"Banner");
            AiolosAnalytics.get().recordEvent(exposureEventId,"Banner");
        }
    }

    @Override
    public void onExposureDG() {
        BBLogUtil.ad("banner onExposureDG");
        BannerUtil.onBannerExposure(bannerItems, activityName);
    }


    @Override
    public void onClick(String bannerLabel, AdConfigItemBean adBean) {
        // A null or empty label skips logging and all analytics, but the RxBus post below still
        // runs.
        if (!TextUtils.isEmpty(bannerLabel)) {
            BBLogUtil.ad("banner onClick:" + bannerLabel);
            AiolosAnalysisManager.getInstance().calculateEvent("46dc6b94-3c90-4ceb-b801-d4066171a324", bannerLabel);

            if (!bannerLabel.equals("bannerB")&&activityName.contains("WebViewActivity")) {
                UmengAnalytics.get().sendEvent(clickEventId,"Banner");
                AiolosAnalytics.get().recordEvent(clickEventId,"Banner");
            }
        }
        // Posted on every click, whatever the label, so subscribers learn which activity's banner
        // was clicked.
        RxBus.get().post("CLICK_BANNER", activityName);
    }

    /**
     * The bean-based error overload does nothing; reporting happens only in the code-based
     * overload.
     */
    @Override
    public void onError(String bannerLabel, AdConfigItemBean adBean) {

    }

    @Override
    public void onError(String bannerLabel, String code) {
        BBLogUtil.ad("banner onError:" + bannerLabel + " = " + code);
        UmAdUtil.sendBannerError(bannerLabel, code);
    }

    @Override
    public void onErrorDG(String errorMsg) {
        BBLogUtil.ad("banner onError: dg = " + errorMsg);
    }

    @Override
    public void onDismiss(String bannerLabel) {
        BBLogUtil.ad("banner onDismiss:" + bannerLabel);
        BannerUtil.onBannerDismiss(bannerItems, activityName);
    }

    @Override
    public void onLeaveApp(String bannerLabel) {
        BBLogUtil.ad("banner onLeaveApp:" + bannerLabel);
    }


}
