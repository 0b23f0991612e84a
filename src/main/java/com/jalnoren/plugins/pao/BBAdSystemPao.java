package com.jalnoren.plugins.pao;

import com.jalnoren.utils.SpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Book-keeping of the company's own (local apk) promos per place: how often each app was shown, and
 * the apps shown too often, which are not shown there again.
 */
public class BBAdSystemPao {
    static final int MAX_SHOW_NUM = 3;

    public static void writeLocalApkShowNum(String place, String appKey, String adType) {
        String key = "LOCAL_APK_SHOW_NUM_" + place + "_" + appKey;
        SpUtil.putString(key, String.valueOf(Integer.parseInt(SpUtil.getString(key, "0")) + 1));
        if (!list("LOCAL_APK_SHOWN_" + place).contains(appKey)) {
            SpUtil.putString("LOCAL_APK_SHOWN_" + place, SpUtil.getString("LOCAL_APK_SHOWN_" + place, "") + appKey + ",");
        }
    }

    public static void handleLocalApkBlackListData(String place) {
        StringBuilder black = new StringBuilder();
        for (String appKey : list("LOCAL_APK_SHOWN_" + place)) {
            if (Integer.parseInt(SpUtil.getString("LOCAL_APK_SHOW_NUM_" + place + "_" + appKey, "0")) >= MAX_SHOW_NUM) {
                black.append(appKey).append(',');
            }
        }
        SpUtil.putString("LOCAL_APK_BLACK_" + place, black.toString());
    }

    public static boolean isLocalApkBlack(String place, String appKey) {
        return list("LOCAL_APK_BLACK_" + place).contains(appKey);
    }

    private static List<String> list(String key) {
        return Arrays.asList(SpUtil.getString(key, "").split(","));
    }
}
