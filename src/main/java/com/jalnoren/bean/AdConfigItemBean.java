package com.jalnoren.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * One ad slot of the ad configuration: which advertiser, which format, its ids and how it shows.
 */
public class AdConfigItemBean {
    private String advertiserType;
    private String adFormat;
    private String adAppId;
    private String adUnitId;
    private String logoType;
    private String interval;
    private int bannerType;
    private List<AdConfigItemBean> bannerB1ConfigList;
    private List<AdConfigItemBean> bannerB2ConfigList;
    /** Set on the device when the slot is blacklisted; never sent by the server. */
    public transient boolean localIsInBlack;

    public String getAdvertiserType() {
        return advertiserType;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getLogoType() {
        return logoType;
    }

    public int getBannerType() {
        return bannerType;
    }

    public List<AdConfigItemBean> getBannerB1ConfigList() {
        return bannerB1ConfigList;
    }

    public List<AdConfigItemBean> getBannerB2ConfigList() {
        return bannerB2ConfigList;
    }

    /** The refresh interval in seconds, 0 when absent or not a number. */
    public int getIntervalInt() {
        try {
            return Integer.parseInt(interval);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The same slot: same advertiser, format and ids. */
    public static boolean isEqual(AdConfigItemBean a, AdConfigItemBean b) {
        return a != null && b != null && TextUtils.equals(a.advertiserType, b.advertiserType) && TextUtils.equals(a.adFormat, b.adFormat)
                && TextUtils.equals(a.adAppId, b.adAppId) && TextUtils.equals(a.adUnitId, b.adUnitId);
    }
}
