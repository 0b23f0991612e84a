package com.jalnoren.bean;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * The material of a shown third-party ad, reported to the app's own statistics when it is shown
 * and when it is clicked. type is the position: "1" open screen, "17" banner.
 */
public class MaterialInfoBean {
    private final String title, desc, iconUrl, imageUrl, advertiser, appId, unitId, type;

    public MaterialInfoBean(String title, String desc, String iconUrl, String imageUrl, String advertiser, String appId, String unitId, String type) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.advertiser = advertiser;
        this.appId = appId;
        this.unitId = unitId;
        this.type = type;
    }

    public void sendExposure() {
        send("ad_material_exposure");
    }

    public void sendClick() {
        send("ad_material_click");
    }

    private void send(String event) {
        AiolosAnalytics.get().recordEvent(event, advertiser + "_" + type, appId + "|" + unitId + "|" + title + "|" + desc + "|" + iconUrl + "|" + imageUrl);
    }
}
