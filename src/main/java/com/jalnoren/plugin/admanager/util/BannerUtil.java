package com.jalnoren.plugin.admanager.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IGameCallback;
import com.jalnoren.plugin.admanager.helper.AdHelper;
import com.jalnoren.plugin.admanager.logic.banner.BannerItem;
import com.jalnoren.plugin.admanager.logic.banner.BannerPollingCallback;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;

import java.util.List;
import java.util.Map;

/** The banner work shared by the banner logic and its callbacks, per activity name. */
public class BannerUtil {

    public static BannerItem getBannerItem(Map<String, BannerItem> items, String activityName) {
        return items == null || activityName == null ? null : items.get(activityName);
    }

    /** Gives the game its whole view back and hides the "remove ads" button; both return when an ad is shown. */
    public static void refreshBanner(Map<String, BannerItem> items, String activityName) {
        BannerItem item = getBannerItem(items, activityName);
        if (item != null && item.hintTextView != null) item.hintTextView.setVisibility(View.GONE);
        setGamePadding(activityName, null);
    }

    /**
     * The view of the next usable config after item.currentIndex: one not blacklisted whose plugin
     * takes it. Banner B configs (type 1) go to the BannerManager plugin. Null when none is left.
     */
    public static View getAdView(BannerItem item, Map<String, BannerItem> items, String activityName) {
        item.unblockBlackBeans();
        List<AdConfigItemBean> beans = item.primaryBeans;
        for (int i = item.currentIndex + 1; beans != null && i < beans.size(); i++) {
            AdConfigItemBean bean = beans.get(i);
            if (bean == null || bean.localIsInBlack) continue;
            String name = bean.getBannerType() == 1 ? "BannerManager" : AdHelper.getAdvertiserName(bean.getAdvertiserType());
            Object plugin = PluginUtil.INSTANCE.getPlugin(name);
            if (!(plugin instanceof IBanner) || !((IBanner) plugin).checkBanner(bean)) continue;
            item.currentIndex = i;
            View view = ((IBanner) plugin).createBannerView(bean, new BannerPollingCallback(items, activityName));
            if (view != null) return view;
        }
        return null;
    }

    public static int getLayoutType(int orientation) {
        boolean vertical = orientation == 0 ? App.get().isScreenVertical : orientation == 1;
        return vertical ? BannerLayoutUtil.PORTRAIT : BannerLayoutUtil.LANDSCAPE;
    }

    /** An ad is shown: the game makes room for it, and the "remove ads" button shows beside it. */
    public static void onBannerExposure(Map<String, BannerItem> items, String activityName) {
        BannerItem item = getBannerItem(items, activityName);
        if (item == null || item.rootLayout == null) return;
        if (item.hintTextView != null) item.hintTextView.setVisibility(View.VISIBLE);
        setGamePadding(activityName, item);
    }

    /** The ad was closed by its network: the banner goes and the game gets its view back. */
    public static void onBannerDismiss(Map<String, BannerItem> items, String activityName) {
        BannerItem item = getBannerItem(items, activityName);
        if (item == null) return;
        item.recycle();
        item.stopCountDown();
        setGamePadding(activityName, null);
    }

    public static void onVivoBannerDestroyed(BannerItem item) {
        BBLogUtil.ad("vivo banner destroyed:" + item.currentName);
    }

    public static String getAdTypeName(AdConfigItemBean bean) {
        return AdHelper.getAdFormatName(bean.getAdFormat());
    }

    /** Pads the game view of a game activity by the banner's height on the banner's side, or clears it. */
    private static void setGamePadding(String activityName, BannerItem item) {
        Activity activity = App.get().getActivityByString(activityName);
        if (!(activity instanceof IGameCallback)) return;
        if (item == null) {
            ((IGameCallback) activity).setGamePadding(0, 0, 0, 0);
            return;
        }
        int height = UIUtil.dip2Px(ApkUtil.isDuerosApp() ? 75 : 50);
        boolean top = (((FrameLayout.LayoutParams) item.rootLayout.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        ((IGameCallback) activity).setGamePadding(0, top ? height : 0, 0, top ? 0 : height);
    }
}
