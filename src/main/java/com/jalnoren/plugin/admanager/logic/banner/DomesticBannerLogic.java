/*
 * Builds and attaches one banner per activity and drives its pause, resume and close. showBanner
 * creates a BannerItem, fills it with the configured beans, asks BannerUtil for the first ad view
 * and adds an inflated root layout to the activity's content, with an optional close button and an
 * optional paid remove-ads button. Pause and resume stop and restart the item's countdown; close
 * tears the banner down. The BannerItem stored in the shared map under the activity name is the
 * state these steps and the callbacks share.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.util.BannerLayoutUtil;
import com.jalnoren.plugin.admanager.util.BannerUtil;
import com.jalnoren.plugin.admanager.util.SwitchUtil;
import com.jalnoren.plugin.admanager.util.UmAdUtil;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import java.util.List;
import java.util.Map;

public class DomesticBannerLogic extends BaseBannerLogic {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DomesticBannerLogic(Map<String, BannerItem> bannerItems) {
        super(bannerItems);
    }

    @Override
    public void showBanner(List<AdConfigItemBean> platformBeans, int orientation, String activityName) {
        if (PatchProxy.proxy(new Object[]{platformBeans, orientation, activityName}, this, changeQuickRedirect, false, "do(List,int,String)", new Class[]{List.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An existing entry means a banner is already added for this activity, so a second call
        // only logs; the entry is removed when addBannerView finds no ad view or the close button
        // is tapped.
        BannerItem item = bannerItems.get(activityName);
        if (item == null) {
            addBannerView(platformBeans, orientation, activityName);
        } else {
            BBLogUtil.ad("banner show error:added");
        }
    }

    @Override
    public void pauseBanner(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BannerItem item = BannerUtil.getBannerItem(bannerItems, activityName);
        if (item == null) {
            return;
        }
        // resumeBanner clears paused and restarts the countdown with resumeCountDown.
        item.paused = true;
        item.stopCountDown();
    }

    @Override
    public void resumeBanner(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BannerItem item = BannerUtil.getBannerItem(bannerItems, activityName);
        if (item == null) {
            return;
        }
        item.paused = false;
        item.resumeCountDown();
    }

    @Override
    public void closeBanner(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, "new(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BannerItem item = BannerUtil.getBannerItem(bannerItems, activityName);
        if (item == null) {
            return;
        }
        // Same teardown as removeBanner: the map entry stays unless the close button handler
        // removes it right after.
        BannerUtil.refreshBanner(bannerItems, activityName);
        item.recycle();
        item.stopCountDown();
    }

    private View createCloseButton(ViewGroup layout, final String activityName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layout, activityName}, this, changeQuickRedirect, false, "do(ViewGroup,String)", new Class[]{ViewGroup.class, String.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The close view is part of the layout; only when the switch is on does it get a click
        // handler and get returned to be stored in nativeView.
        if (SwitchUtil.isBannerCloseOpen()) {
            View closeBanner = layout.findViewById(R.id.admanager_iv_close);
            BBLogUtil.ad("banner关闭按钮:开启");
            closeBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                    AiolosAnalysisManager.getInstance().calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                    // Tearing down and removing the entry lets a later showBanner for this
                    // activity build a new banner.
                    closeBanner(activityName);
                    bannerItems.remove(activityName);
                }
            });
            return closeBanner;
        } else {
            BBLogUtil.ad("banner关闭按钮:关闭");
            return null;
        }
    }

    private void addBannerView(List<AdConfigItemBean> platformBeans, final int orientation, final String activityName) {
        if (PatchProxy.proxy(new Object[]{platformBeans, new Integer(orientation), activityName}, this, changeQuickRedirect, false, "if(List,int,String)", new Class[]{List.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without the activity there is nowhere to add the layout, so a show-error event is sent
        // and no item is stored.
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            BBLogUtil.ad("banner show error:activity error");
            UmAdUtil.sendBannerShowEvent("展示异常(activity error)");
            return;
        }

        // The item is stored before any view exists. If getAdView returns null below, the entry
        // is removed so a later showBanner call can try again.
        BannerItem item = new BannerItem();
        bannerItems.put(activityName, item);

        // With beans configured, only the first one is inspected: bannerType 1 means it carries
        // two more config lists, kept as secondary and tertiary beans before collectBeans runs.
        if (CollectionUtil.isNoEmpty(platformBeans)) {
            item.primaryBeans = platformBeans;
            // 只取第一条就可以了
            AdConfigItemBean bean = platformBeans.get(0);
            if (bean.getBannerType() == 1) {
                item.secondaryBeans = bean.getBannerB1ConfigList();
                item.tertiaryBeans = bean.getBannerB2ConfigList();
            }

            item.collectBeans();
        }

        // markBlackBeans runs even when no beans are configured.
        item.markBlackBeans();

        // 获取广告视图
        final View view = BannerUtil.getAdView(item, bannerItems, activityName);

        if (view == null) {
            BBLogUtil.ad("banner show error:adview is Empty");
            bannerItems.remove(activityName);
            return;
        } else {
            // When ApkUtil.isDuerosApp() is true another layout is inflated; both are cast to
            // RelativeLayout, so each layout's root must be one.
            if (ApkUtil.isDuerosApp()) {
                item.rootLayout = (RelativeLayout) View.inflate(App.get(), R.layout.view_banner_for_dueros, null);
            } else {
                item.rootLayout = (RelativeLayout) View.inflate(App.get(), R.layout.view_banner, null);
            }

            item.setBannerView(view, activityName);

            // positionName "99" gets switchView at once and no remove-ads button; other positions
            // keep the button, possibly null, in hintTextView.
            if (TextUtils.equals(item.positionName, "99")) {
                item.switchView();
            } else {
                TextView fl = addVipButton(item.rootLayout, orientation, activity);
                // 保存显示按钮用
                item.hintTextView = fl;
            }

            item.nativeView = createCloseButton(item.rootLayout, activityName);
            // getLayoutType maps orientation to the tag that picks the layout params used to place
            // the root layout.
            item.rootLayout.bringToFront();
            int tag = BannerUtil.getLayoutType(orientation);
            activity.addContentView(item.rootLayout, BannerLayoutUtil.getLayoutParams(tag));
            UmAdUtil.sendBannerShowEvent("展示调用成功");
        }
    }

    private TextView addVipButton(ViewGroup layout, int orientation, Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layout, new Integer(orientation), activity}, this, changeQuickRedirect, false, "do(ViewGroup,int,Activity)", new Class[]{ViewGroup.class, Integer.TYPE, Activity.class}, TextView.class);
        if (proxyResult.isSupported) {
            return (TextView) proxyResult.result;
        }
        FrameLayout fl = (FrameLayout) layout.findViewById(R.id.admanager_fl_vip_close);
        TextView button = null;
        // The button is built only with a pay plugin present, payment switched on and
        // ApkUtil.isTalk2kiki() false; each refusal is logged.
        if (!PayPao.hasPayPlugin()) {
            BBLogUtil.ad("no show vip button:no pay plugin");
        } else if (!PayUtil.INSTANCE.isPayOpen()) {
            BBLogUtil.ad("no show vip button: switch off");
        } else if (ApkUtil.isTalk2kiki()) {
            BBLogUtil.ad("isTalk2kiki true");
        } else {
            button = createCloseAdButton(orientation, activity);
        }
        // fl comes from the inflated layout; when no button is made nothing is added and null is
        // returned.
        if (button != null) {
            fl.addView(button);
        }
        return button;
    }

    private TextView createCloseAdButton(final int orientation, final Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(orientation), activity}, this, changeQuickRedirect, false, "do(int,Activity)", new Class[]{Integer.TYPE, Activity.class}, TextView.class);
        if (proxyResult.isSupported) {
            return (TextView) proxyResult.result;
        }
        TextView button = new TextView(activity);
        // Starts hidden; addBannerView keeps it in hintTextView.
        button.setVisibility(View.GONE);

        // LayoutParams takes width first, so width is heightSize and height is widthSize: by
        // default 59dp wide and 50dp tall with a 4dp left margin.
        int widthSize = UIUtil.dip2Px(50);
        int heightSize = UIUtil.dip2Px(59);
        UIUtil.drawBackgroundWithId(button, R.mipmap.ic_close_ad);

        int removePadding = UIUtil.dip2Px(4);
        // 竖屏手机采用竖版蒙层
        if (isVerticalScreen(orientation) && !UIUtil.isTablet()) {
            // On a vertical phone screen the width drops to 43dp, the margin to 0 and a vertical
            // image is drawn; tablets keep the defaults in any orientation.
            heightSize = UIUtil.dip2Px(43);
            removePadding = 0;
            UIUtil.drawBackgroundWithId(button, R.mipmap.ic_close_ad_v);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(heightSize, widthSize);
        layoutParams.setMargins(removePadding, 0, 0, 0);
        button.setLayoutParams(layoutParams);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                // A tap records a click event and opens the verification flow for paid ad removal,
                // passing the banner's orientation.
                VerifyPao.showVerify(7, 8410, "付费去广告", orientation);
            }
        });
        return button;
    }

    private boolean isVerticalScreen(int orientation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "do(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // orientation 0 defers to the app's current screen flag, 1 means vertical and any other
        // value horizontal, so 2 returns false.
        if (orientation == 0) {
            return App.get().isScreenVertical;
        } else {
            return orientation == 1;
        }

    }
}
