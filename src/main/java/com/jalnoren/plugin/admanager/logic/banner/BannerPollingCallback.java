/*
 * Handles the ad platform's lifecycle events for one activity's banner and runs the polling loop
 * that rotates ads. Each handler looks up the BannerItem stored under this callback's activity in
 * the shared map and ignores late events whose platform name differs from the item's targetName.
 * Block-list checks on request, click and error mark beans through localIsInBlack. Countdowns
 * started by requestBanner end in requestNextBanner, which asks BannerUtil for the next ad view or
 * counts a failed round.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.helper.BannerHelper;
import com.jalnoren.plugin.admanager.util.BannerUtil;
import com.jalnoren.plugin.admanager.util.UmAdUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.CountTimeHelp;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BannerPollingCallback extends BannerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerPollingCallback(Map<String, BannerItem> bannerItems, String activityName) {
        super(bannerItems, activityName);
    }

    @Override
    public void onCreate(final String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, "onCreate(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No item means the banner was never added or was already removed, so the event is
        // dropped.
        final BannerItem item = bannerItems.get(activityName);
        if (item == null) {
            return;
        }
        // targetName holds the platform from the latest whole-platform onRequest; a creation event
        // under any other name is a late callback and is only logged.
        if (!TextUtils.equals(item.targetName, name)) {
            BBLogUtil.ad("banner onCreate: onRequest：" + item.targetName + "    onCreate：" + name + "     页面：" + activityName);
            return;
        }
        super.onCreate(name);

        // switchView and refreshBanner act on views, so they run on the UI thread.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                item.switchView();
                BannerUtil.refreshBanner(bannerItems, activityName);
            }
        });
    }

    @Override
    public void onExposure(String name, AdConfigItemBean[] beans) {
        if (PatchProxy.proxy(new Object[]{name, beans}, this, changeQuickRedirect, false, "onExposure(String,AdConfigItemBean[])", new Class[]{String.class, AdConfigItemBean[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onExposure(name, beans);
        BannerItem item = bannerItems.get(activityName);
        if (item == null) {
            return;
        }
        if (!TextUtils.equals(item.targetName, name)) {
            BBLogUtil.ad("banner onExposure: onRequest：" + item.targetName + "    onExposure：" + name + "     页面：" + activityName);
            return;
        }
        // When the platform reports the beans it showed, each non-null one is counted; otherwise
        // the item's current bean is counted, except bannerType 1 beans, which this class skips in
        // every check.
        if (beans != null && beans.length > 0) {
            for (AdConfigItemBean bean : beans) {
                if (bean != null) {
                    PreventBannerManger.getInstance().recordExposure(bean);
                }
            }
        } else {
            AdConfigItemBean bean = item.getCurrentBean();
            if (bean != null && bean.getBannerType() != 1) {
                PreventBannerManger.getInstance().recordExposure(bean);
            }
        }

        // A successful exposure ends the request cycle: the target becomes currentName, loadState
        // (the count of rounds with no ad view) restarts at 0, and the shown index moves to
        // fallbackIndex so onClick can still find the bean once currentIndex is cleared.
        item.currentName = item.targetName;
        item.targetName = "";
        item.loadState = 0;
        item.fallbackIndex = item.currentIndex;
        item.currentIndex = BannerItem.NO_INDEX;
        item.inBlackList = false;
        // 启动倒计时
        requestBanner(item, 2);
    }

    @Override
    public void onClick(final String name, AdConfigItemBean bean) {
        if (PatchProxy.proxy(new Object[]{name, bean}, this, changeQuickRedirect, false, "onClick(String,AdConfigItemBean)", new Class[]{String.class, AdConfigItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onClick(name, bean);
        // A click may arrive without a bean; the bean saved as fallbackIndex at the last exposure
        // is used instead.
        if (bean == null) {
            BannerItem item = bannerItems.get(activityName);
            if (item == null) {
                return;
            }
            bean = item.getFallbackBean();
        }
        // checkClick decides whether this click puts the bean on the block list; the result is
        // kept on the bean as localIsInBlack.
        if (bean != null && bean.getBannerType() != 1) {
            boolean inBlack = PreventBannerManger.getInstance().checkClick(name, bean);
            if (inBlack) {
                bean.localIsInBlack = true;
            }
        }
    }

    @Override
    public void onRequest(String name, AdConfigItemBean bean) {
        if (PatchProxy.proxy(new Object[]{name, bean}, this, changeQuickRedirect, false, "onRequest(String,AdConfigItemBean)", new Class[]{String.class, AdConfigItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequest(name, bean);
        BannerItem item = bannerItems.get(activityName);
        if (item == null) {
            return;
        }
        // A null bean marks a request for a whole platform: its name becomes targetName, which
        // onCreate, onExposure and onError match against.
        if (bean == null) {
            item.targetName = name;
            BBLogUtil.ad("banner onRequest:" + name + "     页面：" + activityName);
            bean = item.getCurrentBean();
        }
        // bannerType 1 beans get no request check and no timeout countdown.
        if (bean != null && bean.getBannerType() == 1) {
            return;
        }
        if (PreventBannerManger.getInstance().checkRequest(name, bean)) {
            bean.localIsInBlack = true;
        }
        // Only requests with no bean or bannerType 0 start the state-1 countdown; when it
        // finishes, onFinish in requestBanner treats the request as timed out.
        if (bean == null || bean.getBannerType() == 0) {
            // 启动倒计时
            requestBanner(item, 1);
        }
    }

    @Override
    public void onError(final String name, String error) {
        if (PatchProxy.proxy(new Object[]{name, error}, this, changeQuickRedirect, false, "onError(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(name, error);
        final BannerItem item = bannerItems.get(activityName);
        if (item == null) {
            return;
        }
        // Only an error from the awaited platform counts; clearing targetName makes a late
        // onCreate or onExposure from it be ignored.
        if (TextUtils.equals(item.targetName, name)) {
            item.inBlackList = true;
            item.targetName = "";
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The per-bean error check runs before the next ad is chosen, both on the UI
                    // thread.
                    AdConfigItemBean bean = item.getCurrentBean();
                    BannerPollingCallback.this.onError(name, bean);
                    BannerPollingCallback.this.requestNextBanner(item);
                }
            });
        }
    }

    @Override
    public void onError(String name, AdConfigItemBean bean) {
        if (PatchProxy.proxy(new Object[]{name, bean}, this, changeQuickRedirect, false, "onError(String,AdConfigItemBean)", new Class[]{String.class, AdConfigItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(name, bean);
        // checkError may put the bean on the block list; bannerType 1 beans are skipped.
        if (bean != null && bean.getBannerType() != 1) {
            boolean inBlack = PreventBannerManger.getInstance().checkError(name, bean);
            if (inBlack) {
                bean.localIsInBlack = true;
            }
        }

    }

    /**
     * 请求banner
     *
     * @param item     被请求的bannerItem
     * @param reqState 请求状态
     * @function 开启请求倒计时
     */
    private void requestBanner(final BannerItem item, final int reqState) {
        if (PatchProxy.proxy(new Object[]{item, reqState}, this, changeQuickRedirect, false, "do(BannerItem,int)", new Class[]{BannerItem.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // reqState 1 is the wait for a requested ad, 2 the interval after an exposure or a failed
        // round; both end in requestNextBanner.
        item.startCountDown(reqState, new CountTimeHelp.OnCountListener() {
            @Override
            public void onCount(int countTime, int fillTime, int timerStatus, int playCountStatus) {
                if (PatchProxy.proxy(new Object[]{countTime, fillTime, timerStatus, playCountStatus}, this, changeQuickRedirect, false, "onCount(int,int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Logs only every fifth tick, e.g. 30, 25, 20.
                if (countTime % 5 == 0) {
                    BBLogUtil.ad("倒计时：" + countTime);
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinish()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only a state-1 countdown is a failure: the item is flagged and a timeout event
                // is sent under the awaited platform name.
                if (reqState == 1) {
                    item.inBlackList = true;
                    UmAdUtil.sendBannerErrorEvent(item.targetName, "timeout");
                }
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        requestNextBanner(item);
                    }
                });
            }
        });
    }


    /**
     * 请求下一个广告
     */
    final void requestNextBanner(final BannerItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "do(BannerItem)", new Class[]{BannerItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // loadState 3 means three rounds in a row found no ad view, so polling stops for this
        // item.
        if (item.loadState == 3) {
            return;
        }

        BBLogUtil.ad("banner请求下一个广告");
        final View view = BannerUtil.getAdView(item, bannerItems, activityName);
        // With no view the index and flag are reset and a failed round is counted. Example:
        // loadState 0 to 1 and 1 to 2 each start another state-2 countdown; 2 to 3 reports total
        // failure once, and later calls return at the check above.
        if (view == null) {
            item.currentIndex = BannerItem.NO_INDEX;
            item.inBlackList = false;
            item.loadState++;
            BBLogUtil.ad("banner请求全部失败，第" + item.loadState + "次");
            if (item.loadState == 3) {
                BannerHelper.getInstance().onBannerAllFailed();
            } else {
                // 启动倒计时
                requestBanner(item, 2);
            }
        } else {
            // The new view is set on the item by a posted task, so this method returns before the
            // view changes.
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    item.setBannerView(view, activityName);
                }
            });
        }
    }
}
