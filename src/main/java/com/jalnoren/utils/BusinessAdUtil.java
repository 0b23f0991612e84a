package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * Describe:广告业务工具
 */
public class BusinessAdUtil {

    /**
     * 点击应用的操作：已安装为"打开"，否则为"下载"
     */
    public static String getClickOperation(String appKey) {
        boolean installed = !TextUtils.isEmpty(appKey)
                && App.get().getPackageManager().getLaunchIntentForPackage(appKey) != null;
        return installed ? "打开" : "下载";
    }
}
