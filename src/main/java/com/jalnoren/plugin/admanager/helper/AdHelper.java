/*
 * String lookups for configuration codes: getAdvertiserName turns an advertiser code into the
 * plugin name that PluginUtil looks up, and getAdFormatName turns a format code into a display
 * label.
 */
package com.jalnoren.plugin.admanager.helper;

/** Names for the codes of the ad configuration. */
public class AdHelper {

    /** The plugin that serves an advertiser code, "" for none. */
    public static String getAdvertiserName(String advertiserType) {
        if (advertiserType == null) return "";
        switch (advertiserType) {
            case "2":
                return "BdAd";
            case "8":
                return "BannerManager";
            case "13":
                return "Gdt";
            case "15":
                return "ToutiaoAd";
            case "24":
                return "TopOn";
            case "31":
                return "Mintegral";
            case "32":
                return "KuaiShouAd";
            default:
                return "";
        }
    }

    /**
     * Unlike getAdvertiserName, an unknown format code comes back unchanged, so "3" yields "3";
     * only null gives "".
     */
    public static String getAdFormatName(String adFormat) {
        if (adFormat == null) return "";
        switch (adFormat) {
            case "1":
                return "开屏";
            case "2":
                return "插屏";
            case "5":
                return "原生";
            case "7":
                return "横幅";
            case "10":
                return "模板横幅";
            default:
                return adFormat;
        }
    }
}
