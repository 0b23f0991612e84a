/*
 * Handles push route requests by reading string parameters, building a campaign bean, an app bean
 * or a view intent, and launching it through WebViewPao, MarketUtil or the application context.
 * Each handler reached from handleRequest checks url first and replies failure when it is empty;
 * otherwise it launches and replies success. The recommend-app path also records a click track
 * before opening the market.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.analysis.GameBusAnalysis;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugins.pao.WebViewPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.MarketUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:推送路由表
 */

public class PushRouteTable extends BBRouteTable {

    public PushRouteTable(String bbRouteTableKey) {
        super(bbRouteTableKey);
    }

    @Override
    public void handleRequest(BBRouteRequest bbRouteRequest) {
        super.handleRequest(bbRouteRequest);
        // Unlisted method names fall through without any reply from this class.
        switch (bbRouteRequest.method) {
            case "openActivity":
                openCampaign();
                break;
            case "openApp":
                openRecommendApp();
                break;
            case "openBrowser":
                openBrowser();
                break;
        }
    }

    /**
     * 打开活动页
     */
    private void openCampaign() {
        String id = getStringParam("id");
        String url = getStringParam("url");
        String code = getStringParam("code");
        String img = getStringParam("img");
        String type = getStringParam("type");
        // url is the only required field; id, code, img and type are copied into the bean even
        // when null or empty.
        if (TextUtils.isEmpty(url)) {
            callback(BBRouteConstant.failure());
            return;
        }
        CampaignBean bean = new CampaignBean();
        bean.setId(id);
        bean.setUrl(url);
        bean.setCode(code);
        bean.setImg(img);
        bean.setType(type);
        WebViewPao.showCampaignWebviewActivity(bean);
        callback(BBRouteConstant.success());
    }

    /**
     * 打开推荐应用
     */
    private void openRecommendApp() {
        String appKey = getStringParam("key");
        String appName = getStringParam("name");
        String url = getStringParam("url");
        if (TextUtils.isEmpty(url)) {
            callback(BBRouteConstant.failure());
            return;
        }
        OpenAppBean openAppBean = new OpenAppBean();
        openAppBean.appKey = appKey;
        openAppBean.appName = appName;
        openAppBean.url = url;
        // The fixed type and adType are set before analysisBeanList is built, so that call
        // receives a fully filled bean.
        openAppBean.type = "6";
        openAppBean.adType = "selfad";
        openAppBean.analysisBeanList = GameBusAnalysis.if_(openAppBean);
        // Steps run in order: the click track is reported, then the market is opened, then success
        // is sent back.
        analytics(openAppBean);
        MarketUtil.openRecommendApp(openAppBean);
        callback(BBRouteConstant.success());
    }

    /**
     * 上报行为统计
     */
    private void analytics(OpenAppBean openAppBean) {
        String btypeInfo = BusinessAdUtil.getClickOperation(openAppBean.appKey);
        Map<String, String> map = new HashMap<>();
        // The map holds one entry keyed by the app key; HashMap accepts a null key, so a missing
        // key param still yields one entry mapped to the click operation.
        map.put(openAppBean.appKey, btypeInfo);
        AiolosAnalytics.get().startTrack("ZMT010", map);
    }

    /**
     * 浏览器打开对应链接
     */
    private void openBrowser() {
        String url = getStringParam("url");
        if (TextUtils.isEmpty(url)) {
            callback(BBRouteConstant.failure());
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity, which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        App.get().startActivity(intent);
        callback(BBRouteConstant.success());
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        Intent intent = App.get().getBaseContext().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.get().startActivity(intent);
        callback(BBRouteConstant.success());
    }
}
