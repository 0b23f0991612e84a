/*
 * Converts values for the player's recommendation feature: an age code becomes a display range,
 * and two null-safe exact-match checks test a string against a fixed package name or against the
 * age code "2".
 */
package com.jalnoren.plugin.videool.util;

import android.text.TextUtils;

/**
 * Describe：推荐点击的工具类
 */
public class VideoOlAdUtil {

    /**
     * 年龄转换
     */
    public static String getAgeRange(String age) {

        // Null or empty input returns an empty string before the switch, which would otherwise
        // throw on a null String.
        if (TextUtils.isEmpty(age)) {
            return "";
        }

        String ageRange;
        switch (age) {
            // Codes "2" to "5" map to the one-year range just below the code, so "4" gives "3-4岁",
            // and "6" is open-ended; any other code falls to the empty default.
            case "2":
                ageRange = "1-2岁";
                break;
            case "3":
                ageRange = "2-3岁";
                break;
            case "4":
                ageRange = "3-4岁";
                break;
            case "5":
                ageRange = "4-5岁";
                break;
            case "6":
                ageRange = "5+岁";
                break;
            default:
                ageRange = "";
                break;
        }
        return ageRange;
    }

    /**
     * 判断是否是推荐相对应的包名
     *
     * @return true 判断推荐APP
     */
    public static boolean isRecommendApp(String url) {
        return "com.ralbetec.jalnoren.recommendapp".equals(url);
    }

    /**
     * 判断年龄参数是否为"2"
     */
    public static boolean isAgeTwo(String age) {
        return "2".equals(age);
    }
}
