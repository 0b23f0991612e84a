/*
 * Renders a native ad as an open-screen view through the ad SDK's renderer interface. createView
 * stores the network type and inflates the layout, and renderAdView then binds the ad. An express
 * ad with a media view is placed into a content container. Any other ad fills a custom layout with
 * title, description and a main image, scaled by the phone's height unit. Both paths then set the
 * ad tip, record statistics and finally notify the callback.
 */
package com.jalnoren.plugin.topon.view.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jalnoren.app.App;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.topon.R;
import com.jalnoren.plugin.topon.analysis.StatisticalManager;
import com.jalnoren.plugin.topon.analysis.TopOnAnalysisUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * @desc 开屏自定义样式
 */
public class SplashRender implements ATNativeAdRenderer<CustomNativeAd> {


    /**
     * Set in renderAdView and read by isExpressAd, so those checks depend on the ad currently
     * being rendered.
     */
    private CustomNativeAd nativeAd;
    private View adView;
    private AppCompatImageView adImageView, bgView;
    private LinearLayout descContainer;
    private TextView recommendView, titleView, descView;
    private AppCompatImageView experienceView;
    private FrameLayout contentContainer;
    private AppCompatImageView adTipView;
    private IShowOpenScreenCallback callback;
    private String placementId;
    //当前请求的网络 平台
    private int networkType;


    public SplashRender(IShowOpenScreenCallback callback, String placementId) {
        this.callback = callback;
        this.placementId = placementId;
    }

    @Override
    public View createView(Context context, int networkType) {
        this.networkType = networkType;
        //插入视图
        return LayoutInflater.from(context).inflate(R.layout.plugin_at_layout_open_screen_lan, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        adView = view;
        nativeAd = ad;
        // A null ad returns before any view lookup, statistics or callback, so onCreate is never
        // fired for it.
        if (nativeAd == null) return;
        findViews();
        // Visibility has to be set first, because the express path only adds its media view and
        // never touches the other views.
        updateContentVisibility();
        if (isExpressAd()) {
            View adMediaView = nativeAd.getAdMediaView();
            // The media view fills the container. Its layout is driven by the SDK, so adaptLayout
            // is skipped on this path.
            contentContainer.addView(adMediaView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            bindContent(nativeAd);
        }
        //显示广告 icon
        adjustAdTip();
        TopOnAnalysisUtil.recordAdInfo(getAdInfoStr());
        StatisticalManager.INSTANCE.exposeSecondaryMaterial(ad, networkType);
        if (callback != null) {
            callback.onCreate("TopOn_Splash_Native");
        }
    }


    /**
     * Must run before updateContentVisibility and any binding, because those use these fields
     * directly.
     */
    private void findViews() {
        adImageView = adView.findViewById(R.id.iv_ad);
        bgView = adView.findViewById(R.id.iv_bg);
        descContainer = adView.findViewById(R.id.ll_des);
        recommendView = adView.findViewById(R.id.tv_recommend);
        titleView = adView.findViewById(R.id.tv_title);
        descView = adView.findViewById(R.id.tv_des);
        experienceView = adView.findViewById(R.id.iv_experience);
        contentContainer = adView.findViewById(R.id.ly_content);
        adTipView = adView.findViewById(R.id.iv_splash_ad_tip);
    }

    //绑定数据
    private void bindContent(CustomNativeAd nativeAd) {
        if (nativeAd == null) return;
        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDescriptionText());
        if (!TextUtils.isEmpty(nativeAd.getMainImageUrl())) {
            // The placeholder shows until the image loads. Without a main image URL, adImageView
            // is left as inflated.
            Glide.with(App.get()).load(nativeAd.getMainImageUrl())
                    .placeholder(UIUtil.getDrawable(R.mipmap.plugin_at_native_splash_defalut_bg))
                    .into(adImageView);
        }
        adaptLayout();
    }


    private void adaptLayout() {
        // Both rates come from the height unit. Dividing by 1920 makes rateHeight a scale factor,
        // so with a height unit of 1080 it is 0.5625. The bg height, 900 * rateWidth / 1920, then
        // equals 900 * rateHeight.
        float rateWidth = App.getPhoneConf().getHeightUnit();
        float rateHeight = App.getPhoneConf().getHeightUnit() * 1.0f / 1920;
        LayoutUtil.adapterView4RL(bgView, rateWidth, 900 * rateWidth / 1920);
        // With rateHeight 0.5625, the image arguments become about 500.6 by 279, with offsets near
        // 131.6 and 118.1.
        LayoutUtil.adapterView4RL(adImageView, 890 * rateHeight, 496 * rateHeight, 234 * rateHeight, 210 * rateHeight, 0, 0);
        // Text size is scaled and truncated to int: 20 * 0.5625 * 3 = 33.75 becomes 33.
        LayoutUtil.adapterTextSize(recommendView, (int) (20 * rateHeight * 3));
        LayoutUtil.adapterView4LL(recommendView, 0, 0, 88, 222 * rateHeight, 0, 0);
        LayoutUtil.adapterTextSize(titleView, (int) (17 * rateHeight * 3));
        LayoutUtil.adapterView4LL(titleView, 0, 0, 88, 40 * rateHeight, 0, 0);
        descView.setLineSpacing(0, 1.3f);
        LayoutUtil.adapterTextSize(descView, (int) (10 * rateHeight * 3));
        // Literals such as 475, 100 and 88 are passed unscaled, next to arguments that are scaled
        // by rateHeight.
        LayoutUtil.adapterView4LL(descView, 475, 100, 88, 20 * rateHeight, 0, 0);
        LayoutUtil.adapterView4LL(experienceView, 328 * rateHeight, 148 * rateHeight, 72, 40 * rateHeight, 0, 0);
    }


    // 是否为模板视图
    private boolean isExpressAd() {
        // All three conditions are needed; an express ad without a media view is rendered like a
        // regular one.
        return nativeAd != null && nativeAd.isNativeExpress() && nativeAd.getAdMediaView() != null;
    }


    private void updateContentVisibility() {
        if (isExpressAd()) {
            adImageView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            descContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            adImageView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            descContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        }
    }


    //显示广告 icon
    private void adjustAdTip() {
        // The tip is placed with fixed literal values that do not depend on the rate factors.
        LayoutUtil.adapterView4RL(adTipView, 119, 43, 0, 807, 30, 0);
        if (networkType == 8) {
            adTipView.setImageResource(R.mipmap.plugin_at_gdt_ad_tip);
        } else if (networkType == 15) {
            adTipView.setImageResource(R.mipmap.plugin_at_toutiao_ad_tip);
        } else {
            adTipView.setImageResource(R.mipmap.plugin_at_baidumobads_ad_tip);
        }
        // Called after the image is chosen, on the same placement as the banner tip, with the same
        // "24" argument.
        BusinessAdUtil.showAdTip("24", placementId, adTipView);
    }


    /**
     * 返回 AdInfo
     */
    public String getAdInfoStr() {
        String adInfoStr = "";
        BBLogUtil.e(" getAdInfoStr networkType = " + networkType);
        // Type 0 and unlisted types give an empty string; types 22, 15 and 8 each map to their own
        // label.
        if (networkType == 0) {
            return "";
        } else if (networkType == 22) {
            adInfoStr = "Baidu_Splash_Native";
        } else if (networkType == 15) {
            adInfoStr = "TT_Splash_Native";
        } else if (networkType == 8) {
            adInfoStr = "GDT_Splash";
        }
        return adInfoStr;
    }

}
