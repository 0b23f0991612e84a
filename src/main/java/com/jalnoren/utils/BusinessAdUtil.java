package com.jalnoren.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.app.App;

/** Business rules shared by the ad code. */
public class BusinessAdUtil {

    /** Third-party ads may load on this network: any network, unless the config asks for Wi-Fi only ("thirdad_net_type" "1"). */
    public static boolean isRightNet4ThirdAd(String advertiserType) {
        return !"1".equals(SpUtil.getString("thirdad_net_type", "0")) || NetUtil.isWiFiActive();
    }

    /** The advertiser's name as shown and reported. */
    public static String getCnStrWithAdvertiser(String advertiserType) {
        if (advertiserType == null) return "其他";
        switch (advertiserType) {
            case "2":
                return "百度";
            case "13":
                return "广点通";
            case "15":
                return "头条";
            case "24":
                return "TopOn";
            case "31":
                return "Mintegral";
            case "32":
                return "快手";
            default:
                return "其他";
        }
    }

    /** The company's own ad ("selfad"). */
    public static boolean isAd(String adType) {
        return "selfad".equals(adType);
    }

    /** An ad network's ad: its type is one of the advertisers named above. */
    public static boolean isThirdAd(String adType) {
        return !"其他".equals(getCnStrWithAdvertiser(adType));
    }

    /** The "ad" mark: hidden when the config's logoType is "1" (the mark is in the material), shown otherwise. */
    public static void showAdTip(String advertiserType, String logoType, ImageView adTip) {
        if (adTip != null) adTip.setVisibility("1".equals(logoType) ? View.GONE : View.VISIBLE);
    }

    public static String getOpenTypeString(String openType) {
        if ("0".equals(openType)) return "无跳转";
        if ("1".equals(openType)) return "网页";
        if ("2".equals(openType)) return "应用";
        return "其他";
    }

    /** Whether now lies in the window from start to end, in epoch seconds. */
    public static boolean inTime(String start, String end) {
        try {
            long now = System.currentTimeMillis() / 1000;
            return Long.parseLong(start) <= now && now <= Long.parseLong(end);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 点击应用的操作：已安装为"打开"，否则为"下载"
     */
    public static String getClickOperation(String appKey) {
        boolean installed = !TextUtils.isEmpty(appKey)
                && App.get().getPackageManager().getLaunchIntentForPackage(appKey) != null;
        return installed ? "打开" : "下载";
    }
}
