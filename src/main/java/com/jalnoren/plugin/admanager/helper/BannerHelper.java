package com.jalnoren.plugin.admanager.helper;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.logic.banner.BannerItem;
import com.jalnoren.plugin.admanager.logic.banner.BaseBannerLogic;
import com.jalnoren.plugin.admanager.logic.banner.DomesticBannerLogic;
import com.jalnoren.plugin.admanager.util.UmAdUtil;
import com.jalnoren.utils.BBLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Owns the banners of the app's activities, keyed by activity name, and drives them through the banner logic. */
public class BannerHelper {
    private static BannerHelper instance;
    private final App app = App.get();
    private final Map<String, BannerItem> bannerItems = new HashMap<>();
    private final BaseBannerLogic logic = new DomesticBannerLogic(bannerItems);

    /** The one of the running app. */
    public static synchronized BannerHelper getInstance() {
        if (instance == null || instance.app != App.get()) instance = new BannerHelper();
        return instance;
    }

    /** The activity came to the front: its banner is made once, then resumed. */
    public void onResume(List<AdConfigItemBean> beans, int orientation, String activityName) {
        if (bannerItems.containsKey(activityName)) {
            logic.resumeBanner(activityName);
        } else {
            logic.showBanner(beans, orientation, activityName);
        }
    }

    public void pauseBanner(String activityName) {
        logic.pauseBanner(activityName);
    }

    /** The activity is gone: its banner too. */
    public void removeBanner(String activityName) {
        logic.removeBanner(activityName);
        bannerItems.remove(activityName);
    }

    public void removeAllBanner() {
        for (String name : new ArrayList<>(bannerItems.keySet())) {
            removeBanner(name);
        }
    }

    /** An activity ran out of banners: its banner is closed. */
    public void onBannerAllFailed() {
        for (Map.Entry<String, BannerItem> e : bannerItems.entrySet()) {
            if (e.getValue().loadState == 3) {
                BBLogUtil.ad("banner all failed:" + e.getKey());
                UmAdUtil.sendBannerShowEvent("全部失败");
                logic.closeBanner(e.getKey());
            }
        }
    }
}
