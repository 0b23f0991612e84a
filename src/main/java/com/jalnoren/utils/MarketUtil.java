/*
 * Opens a recommended app: it starts the app when its package has a launch intent, and otherwise
 * sends the analytics entries marked "1" and opens the download link or the app store page. record
 * walks the bean's analysis list and sends each matching entry to Umeng or Aiolos by its apiTag.
 */
package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * Describe:打开推荐应用：已安装则启动，否则打开下载链接(应用市场或网页)并上报"请求下载"
 */
public class MarketUtil {

    public static void openRecommendApp(OpenAppBean bean) {
        // The intent is null when appKey is empty or no launcher activity is found for that
        // package.
        Intent intent = TextUtils.isEmpty(bean.appKey) ? null
                : App.get().getPackageManager().getLaunchIntentForPackage(bean.appKey);
        if (intent == null) {
            record(bean, "1");
            // Without a download link, the app's page in the app store; with no app key either, nothing.
            if (TextUtils.isEmpty(bean.url)) {
                if (!TextUtils.isEmpty(bean.appKey)) BusinessMarketUtil.openMarketWithWeight(bean.appKey);
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url));
        }
        // The start comes from the application context, not an activity, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }

    private static void record(OpenAppBean bean, String status) {
        if (bean.analysisBeanList == null) {
            return;
        }
        for (AnalysisBean a : bean.analysisBeanList) {
            if (!status.equals(a.status)) {
                continue;
            }
            // Entries with tags other than "1", "2" and "3" are skipped.
            if ("1".equals(a.apiTag)) {
                UmengAnalytics.get().sendEvent(a.str1, a.str2);
            } else if ("2".equals(a.apiTag)) {
                UmengAnalytics.get().sendEventWithMap(a.str1, a.str2, a.str3);
            } else if ("3".equals(a.apiTag)) {
                AiolosAnalytics.get().recordEvent(a.str1, a.str2, a.str3);
            }
        }
    }
}
