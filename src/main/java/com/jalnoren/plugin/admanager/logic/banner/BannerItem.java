/*
 * Holds the state of one banner slot: its root and content layouts, the shown and pending ad
 * views, a rotation countdown, and three tiers of ad config beans with blacklist flags. A new ad
 * view is staged with setBannerView and put on screen by switchView. switchView destroys the old
 * view, promotes the pending one and sizes it by the current bean's banner type. The blacklist
 * methods scan only allBeans, so collectBeans must run first. The countdown reuses one
 * CountTimeHelp, whose length is chosen by CountTimeType, and it stays stopped while paused is
 * set.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.base.BaseBanner;
import com.jalnoren.base.BaseBaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.helper.AdHelper;
import com.jalnoren.plugin.admanager.util.BannerUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.CountTimeHelp;
import com.jalnoren.utils.UIUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * @des Banner
 */

public class BannerItem {

    /**
     * SOURCE retention keeps this annotation out of the class file; only its constants matter,
     * mapped by getMaxCountTime to the two intervals below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CountTimeType {
        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
    }

    /**
     * Passed as the max count time to CountTimeHelp, which defines the unit.
     */
    public static final int NORMAL_INTERVAL = 10;
    public static final int SPECIAL_INTERVAL = 30;
    /**
     * Starting value of both currentIndex and fallbackIndex before any bean is chosen.
     */
    public static final int NO_INDEX = -1;  //Index 默认值


    public RelativeLayout rootLayout;  //根布局
    public RelativeLayout contentLayout;  //广告容器
    public TextView hintTextView;
    public CountTimeHelp countTimer;  //轮询计时器
    /**
     * While true, startCountDown configures the timer without starting it; resumeCountDown ignores
     * this flag and starts the timer anyway.
     */
    public boolean paused = false;
    public int currentIndex = NO_INDEX;  //当前广告的 index
    public int fallbackIndex = NO_INDEX;
    public View bannerView;  //广告视图
    public View nativeView; //原生广告有关视图
    /**
     * View staged by setBannerView; becomes bannerView at the next switchView and is not cleared
     * afterwards.
     */
    public View pendingView;
    public String positionName;
    //------------- 各个级别的广告 bean ----------------//
    public List<AdConfigItemBean> primaryBeans = new ArrayList<>();  //一级广告
    public List<AdConfigItemBean> secondaryBeans = new ArrayList<>();  //二级广告
    public List<AdConfigItemBean> tertiaryBeans = new ArrayList<>();  //三级广告
    //所有 bean
    private List<AdConfigItemBean> allBeans = new ArrayList<>();

    public String targetName = "";  //目标广告 Name
    public String currentName = "";  //当前广告 Name
    /**
     * Compared by isDisplayed; switchView's delayed cleanup reads currentName when the task runs,
     * not when it is posted.
     */
    public int loadState = 0;

    public boolean inBlackList = false;//是否在黑名单中

    /**
     * 移除当前 banner 广告
     */
    public void recycle() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
            rootLayout.removeAllViews();
            rootLayout.destroyDrawingCache();
        }
    }

    /**
     * 让当前广告视图加载广告
     */
    public void loadAd2() {
        if (bannerView != null && bannerView instanceof BaseBanner) {
            ((BaseBanner) bannerView).loadAd();
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        if (countTimer != null) {
            countTimer.stop();
        }
    }

    /**
     * 恢复计时器
     */
    public void resumeCountDown() {
        if (countTimer != null) {
            countTimer.start();
        }
    }

    /**
     * 准备计数
     */
    public void startCountDown(int type, CountTimeHelp.OnCountListener countListener) {
        // TYPE_SECOND gives 30; TYPE_FIRST and any unknown type give 10.
        int time = getMaxCountTime(type);
        // Halts a running countdown before its listener and length are replaced.
        stopCountDown();
        if (countTimer == null) {
            // Created once with the first length; later calls reuse it and reset the length
            // through setMaxCountTime.
            countTimer = CountTimeHelp.newCountDownHelp(time);
        }
        countTimer.setOnCountListener(countListener);
        countTimer.setMaxCountTime(time);

        if (paused) return;

        countTimer.start();
    }

    /**
     * 根据倒计时类型，返回对应时间
     *
     * @param type 倒计时类型
     * @return 时长
     */
    private int getMaxCountTime(int type) {
        int time;
        switch (type) {
            case CountTimeType.TYPE_FIRST:
                time = NORMAL_INTERVAL;
                break;
            case CountTimeType.TYPE_SECOND:
                time = SPECIAL_INTERVAL;
                break;
            default:
                time = NORMAL_INTERVAL;
                break;
        }
        return time;
    }

    /**
     * 切换显示View
     */
    public void switchView() {
        if (bannerView != null) {
            if (bannerView instanceof BaseBaseBanner) {
                ((BaseBaseBanner) bannerView).onDestroy();
            }
            // Runs 200 ms after the old view's onDestroy and checks currentName at that moment.
            UIUtil.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(currentName, "VIVO_Banner_Basis")) {
                        BannerUtil.onVivoBannerDestroyed(BannerItem.this);
                    }
                }
            }, 200);
        }

        // pendingView keeps the same reference, which is how setBannerView avoids destroying the
        // view on screen.
        bannerView = pendingView;

        // Without a root layout, bannerView is still updated but nothing is attached.
        if (getContentLayout() == null) return;
        contentLayout.removeAllViews();
        contentLayout.destroyDrawingCache();
        AdConfigItemBean adConfigItemBean = getCurrentBean();//当前广告的 bean
        // Banner type 1 is added with default layout params; other types get a fixed pixel size
        // converted from dp, 320x50 normally or 480x75 when ApkUtil.isDuerosApp() is true.
        if (adConfigItemBean != null && adConfigItemBean.getBannerType() == 1) {
            contentLayout.addView(bannerView);
        } else {
            int bannerWidth;
            int bannerHeight;
            if (ApkUtil.isDuerosApp()) {
                bannerWidth = UIUtil.dip2Px(480);//标准 banner 320*50 --> 480*75
                bannerHeight = UIUtil.dip2Px(75); // 75
            } else {
                bannerWidth = UIUtil.dip2Px(320);//标准 banner 320*50 --> 480*75
                bannerHeight = UIUtil.dip2Px(50); // 50
            }
            contentLayout.addView(bannerView, bannerWidth, bannerHeight);
        }
    }

    /**
     * 设置待显示的 View
     */
    public void setBannerView(View view, String bannerLabel) {
        // Destroys a staged BaseBanner that was replaced before being shown; the displayed view is
        // skipped by the identity check.
        if (pendingView != null && pendingView != bannerView && pendingView instanceof BaseBanner) {
            ((BaseBanner) pendingView).onDestroy();
        }
        // The label is handed to the view as its activity name.
        if (view instanceof BaseBanner) {
            ((BaseBanner) view).setActivityName(bannerLabel);
        }
        pendingView = view;
    }

    /**
     * 当前广告是否正在显示
     */
    public boolean isDisplayed() {
        // True only when the content layout exists, holds a child, and the current ad name matches
        // the target name.
        return getContentLayout() != null &&
                getContentLayout().getChildCount() > 0
                && TextUtils.equals(currentName, targetName);
    }

    /**
     * 当前 index 对应的广告 bean
     */
    public AdConfigItemBean getCurrentBean() {
        // Both indexes refer to primaryBeans only.
        if (!CollectionUtil.checkIndex(primaryBeans, currentIndex)) return null;
        return primaryBeans.get(currentIndex);
    }

    /**
     * fallbackIndex 对应的广告 bean
     */
    public AdConfigItemBean getFallbackBean() {
        if (!CollectionUtil.checkIndex(primaryBeans, fallbackIndex)) return null;
        return primaryBeans.get(fallbackIndex);
    }


    /**
     * 清理黑名单标志
     */
    public void unblockBlackBeans() {
        List<AdConfigItemBean> beans = PreventBannerManger.getInstance().getUnblockedBeans();
        if (CollectionUtil.isEmpty(beans)) return;
        if (CollectionUtil.isEmpty(allBeans)) return;
        // Only the first equal bean in allBeans is cleared for each unblocked entry, because the
        // inner loop breaks on match.
        for (AdConfigItemBean unBlackBean : beans) {
            for (AdConfigItemBean adConfigItemBean : allBeans) {
                if (AdConfigItemBean.isEqual(unBlackBean, adConfigItemBean)) {
                    adConfigItemBean.localIsInBlack = false;
                    BBLogUtil.ad("广告移除黑名单：广告商：" + AdHelper.getAdvertiserName(adConfigItemBean.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(adConfigItemBean));
                    break;
                }
            }
        }
    }

    /**
     * 统计所有广告 bean
     */
    public void collectBeans() {
        // An empty allBeans is replaced; a non-empty one is appended to, not cleared.
        if (CollectionUtil.isEmpty(allBeans)) allBeans = new ArrayList<>();
        if (primaryBeans != null) allBeans.addAll(primaryBeans);
        if (secondaryBeans != null) allBeans.addAll(secondaryBeans);
        if (tertiaryBeans != null) allBeans.addAll(tertiaryBeans);
    }

    /**
     * 标记广告 bean
     */
    public void markBlackBeans() {
        List<BlackBannerBean> beans = PreventBannerManger.getInstance().getBlackBeans();
        if (CollectionUtil.isEmpty(beans)) return;
        if (CollectionUtil.isEmpty(allBeans)) return;
        for (BlackBannerBean blackBannerBean : beans) {
            // Null blacklist entries are skipped; as in unblockBlackBeans, only the first equal
            // bean is flagged.
            if (blackBannerBean == null) continue;
            for (AdConfigItemBean adConfigItemBean : allBeans) {
                if (AdConfigItemBean.isEqual(blackBannerBean.getAdConfigItemBean(), adConfigItemBean)) {
                    adConfigItemBean.localIsInBlack = true;
                    BBLogUtil.ad("广告在黑名单中：广告商：" + AdHelper.getAdvertiserName(adConfigItemBean.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(adConfigItemBean));
                    break;
                }
            }
        }
    }

    /**
     * 是否有可用广告，剔除被标记为黑名单的广告
     */
    public boolean hasAvailableBean() {
        // Only the tertiary list is consulted; true as soon as one of its beans is not flagged
        // black, false for an empty list.
        if (CollectionUtil.isEmpty(tertiaryBeans)) return false;
        boolean result = false;
        for (AdConfigItemBean adBean : tertiaryBeans) {
            if (!adBean.localIsInBlack) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 返回广告容器布局，rootLayout 为空时返回 null
     */
    public RelativeLayout getContentLayout() {
        if (rootLayout == null) return null;
        if (contentLayout == null) {
            // Looked up once and cached; the cast requires admanager_fl_content to be a
            // RelativeLayout.
            contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.admanager_fl_content);
        }
        return contentLayout;
    }

}
