/*
 * Sends web-box tracking events to two analytics clients and prepares status records for them.
 * Every method that records an event first returns at once when ApkUtil.isInternationalApp() is
 * true. AiolosAnalytics receives events keyed by the Box ids in WebViewAiolosKey, with a
 * describe_position label. UmengAnalytics receives a fixed key chosen by isBusBox and a describe
 * value passed through WebViewUtil.do__2. buildAnalysisBeans lays out eight status records that
 * pair the two schemes.
 */
package com.jalnoren.plugin.webview.analysis;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.webview.utils.WebViewUtil;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:统计配置
 */
public class BusBoxAnalysis {

    /**
     * 网页盒子，点击产品图标
     */
    public static void trackOpenEvent(OpenAppBean bean, String status) {
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        // appKey must be present even though only describe, position and status are sent; for
        // example, describe "banner" with position "2" gives the label "banner_2".
        if (bean != null && !TextUtils.isEmpty(bean.describe) && !TextUtils.isEmpty(bean.appKey) && !TextUtils.isEmpty(bean.position)) {
            AiolosAnalytics.get().recordEvent(WebViewAiolosKey.Box.openAppEventId, bean.describe + "_" + bean.position, status);
        }
    }

    /**
     * 配置google utm参数
     */
    public static void fillGoogleUtm(OpenAppBean activityCardData) {
        // There is no international check here, and bean must be non-null; any describe other than
        // the two matched values leaves googleUTM unchanged.
        if (TextUtils.equals("banner", activityCardData.describe)) {
            activityCardData.googleUTM = "网页盒子_Banner";
        } else if (TextUtils.equals("产品图标", activityCardData.describe)) {
            activityCardData.googleUTM = "网页盒子_图标";
        }
    }

    /**
     * 统计具体某款APP打开情况appKey
     */
    public static void trackAppKeyEvent(OpenAppBean bean) {
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        // Same guard as trackOpenEvent, but the recorded value is appKey rather than a status.
        if (bean != null && !TextUtils.isEmpty(bean.describe) && !TextUtils.isEmpty(bean.appKey) && !TextUtils.isEmpty(bean.position)) {
            AiolosAnalytics.get().recordEvent(WebViewAiolosKey.Box.appKeyEventId, bean.describe + "_" + bean.position, bean.appKey);
        }
    }

    /**
     * 发送ResultEvent统计
     */
    public static void sendResultEvent(OpenAppBean bean, boolean isBusBox) {
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        if (bean != null && !TextUtils.isEmpty(bean.describe) && !TextUtils.isEmpty(bean.appKey)) {
            // position is not required on this path, unlike the AiolosAnalytics events.
            String card = isBusBox ? "4D05D6A7B2F28A80A114D6AAD574EBA8" : "498C8C93DB6D8F6386102C5AE57A6F55";
            String describe = WebViewUtil.do__2(bean.describe);
            UmengAnalytics.get().sendEventWithMap(card, describe, bean.appId);
        }
    }

    /**
     * 发送statusEvent统计
     */
    public static void sendStatusEvent(OpenAppBean bean, boolean isBusBox) {
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        if (bean != null && !TextUtils.isEmpty(bean.describe) && !TextUtils.isEmpty(bean.appKey)) {
            String key = isBusBox ? "C7092C7E5CF3B717740F7F46EBBB2DF2" : "47AE440996F335B501129B4E9EE0D752";
            String describe = WebViewUtil.do__2(bean.describe);
            UmengAnalytics.get().sendEventWithMap(key, describe, bean.appId);
        }
    }

    /**
     * 网页盒子，开始拉新统计
     */
    public static void startTrackWithAppKey(OpenAppBean bean, String takeOn) {
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        // bean is dereferenced without a check, so callers must pass a non-null bean; the map
        // holds a single entry from appKey to takeOn.
        Map<String, String> map = new HashMap<>();
        map.put(bean.appKey, takeOn);
        AiolosAnalytics.get().startTrack(WebViewAiolosKey.Box.startTrackEventId, bean.describe, map);
    }

    /**
     * 构建各打开状态统计使用的bean
     *
     * @param bean OpenAppBean
     * @return List<AnalysisBean>
     */
    public static List<AnalysisBean> buildAnalysisBeans(OpenAppBean bean) {
        List<AnalysisBean> analysisBeans = new ArrayList<>();
        try {
            // First group, apiTag "2", covers statuses 1 to 4; each clone below overrides only
            // status and str1, so str2 and str3 keep the do__2 describe and appId set here.
            AnalysisBean analysisBean = new AnalysisBean();
            analysisBean.status = "1";
            analysisBean.apiTag = "2";
            analysisBean.str1 = "EC6F133966BC6984FE5EAC307F5330AD";
            analysisBean.str2 = WebViewUtil.do__2(bean.describe);
            analysisBean.str3 = bean.appId;

            AnalysisBean analysisBean2 = analysisBean.clone();
            analysisBean2.status = "2";
            analysisBean2.str1 = "9F1603050E2333211DDEA3A9BCB26D1F";

            AnalysisBean analysisBean3 = analysisBean.clone();
            analysisBean3.status = "3";
            analysisBean3.str1 = "19D614C70193A92937320DA8D8B89596";

            AnalysisBean analysisBean4 = analysisBean.clone();
            analysisBean4.status = "4";
            analysisBean4.str1 = "C554AB67056016DCB0C48C197D9C143C";

            // Second group, apiTag "3", also covers statuses 1 to 4; its str1 values equal the
            // analysisStatusEventId constants in WebViewAiolosKey.Box, with the describe_position
            // label and appKey.
            AnalysisBean analysisBean5 = new AnalysisBean();
            analysisBean5.status = "1";
            analysisBean5.apiTag = "3";
            analysisBean5.str1 = "1E7AC8DD-0062-7957-463B-E7EAC520977A";
            analysisBean5.str2 = bean.describe + "_" + bean.position;
            analysisBean5.str3 = bean.appKey;

            AnalysisBean analysisBean6 = analysisBean5.clone();
            analysisBean6.status = "2";
            analysisBean6.str1 = "780082B0-5AE8-9B92-C19F-092AF0B508C2";

            AnalysisBean analysisBean7 = analysisBean5.clone();
            analysisBean7.status = "3";
            analysisBean7.str1 = "20E2E4CE-B590-8CB5-D873-4615EDD01C41";

            AnalysisBean analysisBean8 = analysisBean5.clone();
            analysisBean8.status = "4";
            analysisBean8.str1 = "20952F4C-B769-F5C8-3C0F-2D1FA37DA1E1";

            // Beans are added only after all eight are built, so the list holds either all eight,
            // in status order within each group, or none if anything above threw.
            analysisBeans.add(analysisBean);
            analysisBeans.add(analysisBean2);
            analysisBeans.add(analysisBean3);
            analysisBeans.add(analysisBean4);
            analysisBeans.add(analysisBean5);
            analysisBeans.add(analysisBean6);
            analysisBeans.add(analysisBean7);
            analysisBeans.add(analysisBean8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return analysisBeans;
    }
}
