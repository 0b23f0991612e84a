package com.jalnoren.plugin.webview.js;

import android.webkit.JavascriptInterface;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.webview.analysis.BusBoxAnalysis;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketUtil;
import com.google.gson.Gson;

/**
 * The web box's page calls window.BusBox.openApp(json) for an entry tapped: json holds describe,
 * position, appKey, appId, appName and url. The app is opened (or its download link), with the box's
 * statistics.
 */
public class BusBoxJsInterface {

    @JavascriptInterface
    public void openApp(String json) {
        OpenAppBean bean = new Gson().fromJson(json, OpenAppBean.class);
        boolean installed = ApkUtil.isInstalled(bean.appKey);
        BusBoxAnalysis.trackOpenEvent(bean, installed ? "打开" : "下载");
        BusBoxAnalysis.trackAppKeyEvent(bean);
        BusBoxAnalysis.fillGoogleUtm(bean);
        bean.analysisBeanList = BusBoxAnalysis.buildAnalysisBeans(bean);
        if (!installed) {
            BusBoxAnalysis.startTrackWithAppKey(bean, "网页盒子");
        }
        BusBoxAnalysis.sendStatusEvent(bean, true);
        MarketUtil.openRecommendApp(bean);
        BusBoxAnalysis.sendResultEvent(bean, true);
    }
}
