/*
 * Holds the per-activity banner map shared with the banner callbacks and gives default lifecycle
 * hooks; only removeBanner has a body, the others do nothing unless overridden.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.util.BannerUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseBannerLogic {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Map<String, BannerItem> bannerItems;

    public BaseBannerLogic(Map<String, BannerItem> bannerItems) {
        // A null map is replaced with an empty one, so subclasses use bannerItems without null
        // checks.
        if (bannerItems == null) {
            this.bannerItems = new HashMap<>();
        } else {
            this.bannerItems = bannerItems;
        }
    }

    public void showBanner(List<AdConfigItemBean> platformBeans, int orientation, String activityName) {
    }

    public void removeBanner(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BannerItem item = BannerUtil.getBannerItem(bannerItems, activityName);
        if (item == null) {
            return;
        }
        // Refreshes the banner, frees the item and stops its countdown but keeps the map entry, so
        // a showBanner that checks the map still sees a banner for the activity.
        BannerUtil.refreshBanner(bannerItems, activityName);
        item.recycle();
        item.stopCountDown();
    }

    public void pauseBanner(String activityName) {
    }

    public void resumeBanner(String activityName) {
    }

    public void closeBanner(String activityName) {
    }

}
