/*
 * Renders a native ad as a banner by implementing the ad SDK's renderer interface. createView
 * inflates the banner layout and stores the network type, and renderAdView then reads that type,
 * so createView must run first. renderAdView looks up the views into fields and picks one of three
 * layouts: a big image, an icon with title and description, or text only. It then sets the ad-tip
 * image, fires the exposure callback and records statistics. The Glide image callbacks run later
 * and reuse the view fields.
 */
package com.jalnoren.plugin.topon.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jalnoren.app.App;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.topon.R;
import com.jalnoren.plugin.topon.analysis.StatisticalManager;
import com.jalnoren.plugin.topon.analysis.TopOnAnalysisUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * @desc Banner 样式
 * 使用自定义样式
 */
public class BannerRender implements ATNativeAdRenderer<CustomNativeAd> {


    /**
     * The view fields are reassigned on every renderAdView call and are read afterwards by the
     * asynchronous Glide listeners.
     */
    private AppCompatImageView bigImageView;
    private RoundImageView iconView;
    private TextView titleView;
    private TextView descView;
    private IBannerCallback callback;
    private String placementId;
    //当前请求的网络 平台
    private int networkType;


    public BannerRender(IBannerCallback callback, String placementId) {
        this.callback = callback;
        this.placementId = placementId;
    }

    @Override
    public View createView(Context context, int networkType) {
        // Stored here so renderAdView and getAdInfoStr can read it, since neither gets the type as
        // a parameter.
        this.networkType = networkType;
        BBLogUtil.e("TopOn_Banner_NativenetworkType = " + networkType);
        return LayoutInflater.from(context).inflate(R.layout.plugin_at_layout_native_banner, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        bigImageView = view.findViewById(R.id.iv_big_image);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_des);
        AppCompatImageView adTipView = view.findViewById(R.id.iv_ad_tip);
        // Type 15 gets one tip image, and every other type, including 0, gets the other one.
        if (networkType == 15) {
            adTipView.setImageResource(R.mipmap.plugin_at_toutiao_ad_tip);
        } else {
            adTipView.setImageResource(R.mipmap.plugin_at_baidumobads_ad_tip);
        }
        // 绑定广告数据
        bindAdData(ad, true);
        //广告曝光统计
        if (callback != null) {
            // Fires as soon as the data is bound, before the big image has finished loading or
            // been rejected.
            callback.onExposure("TopOn_Banner_Native", null);
        }
        //显示广告 icon
        BusinessAdUtil.showAdTip("24", placementId, adTipView);
        //topon 相关统计
        TopOnAnalysisUtil.recordAdInfo(getAdInfoStr());
        //统计项目相关统计
        StatisticalManager.INSTANCE.exposePrimaryMaterial(ad, networkType);
    }

    //绑定数据
    private void bindAdData(CustomNativeAd ad, boolean showBigImage) {
        // A null ad leaves every view in its inflated state, but renderAdView still reports
        // exposure and statistics afterwards.
        if (ad == null) return;
        //是否大图模式
        if (!TextUtils.isEmpty(ad.getMainImageUrl()) && showBigImage) {
            bigImageView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            Glide.with(App.get()).load(ad.getMainImageUrl())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself, so the layout
                            // stays in big-image mode.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Integer division means any width-to-height ratio from 6 up to just
                            // under 7 is accepted. For example, 600x100 and 690x100 both give 6,
                            // but 580x100 gives 5.
                            if (resource != null && resource.getWidth() / resource.getHeight() == 6) {
                                bigImageView.setImageBitmap(resource);
                            } else {
                                // A rejected image re-runs binding with showBigImage false, which
                                // skips the first branch and falls through to the icon or text
                                // layout.
                                bindAdData(ad, false);
                            }
                            // Returning true tells Glide the listener has handled the bitmap, so
                            // Glide does not set it on bigImageView itself. Only the branch above
                            // sets it.
                            return true;
                        }
                    })
                    .into(bigImageView);
        } else if (!TextUtils.isEmpty(ad.getIconImageUrl())) {
            bigImageView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            Glide.with(App.get()).load(ad.getIconImageUrl())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (resource != null && iconView != null) {
                                scaleImageWidth(iconView, resource);
                                iconView.setImageBitmap(resource);
                            } else {
                                // This hides only the icon, while the title and description set
                                // below stay visible.
                                iconView.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    })
                    .into(iconView);
            // Text is set right away, without waiting for the icon to load.
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDescriptionText());
        } else if (!TextUtils.isEmpty(ad.getDescriptionText()) && !TextUtils.isEmpty(ad.getTitle())) {
            bigImageView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDescriptionText());
        }


    }


    //重新设置 iconView 大小
    private void scaleImageWidth(ImageView imageView, Bitmap sourceBitmap) {
        // The bitmap is assumed non-null; the icon listener checks this before calling.
        if (imageView == null) return;
        //按 40dp 高度等比计算宽度
        float maxImageHeight = UIUtil.dip2Px(40);
        // Width keeps the bitmap's aspect ratio at a fixed 40dp height. For example, a 200x100
        // bitmap gets twice dip2Px(40), so 240 if dip2Px(40) is 120.
        float imageWidth = (sourceBitmap.getWidth() * 1.0f / sourceBitmap.getHeight()) * maxImageHeight;
        imageView.getLayoutParams().width = (int) imageWidth;
    }


    /**
     * 返回 AdInfo
     */
    public String getAdInfoStr() {
        String adInfoStr = "";
        BBLogUtil.e(" getAdInfoStr networkType = " + networkType);
        // Type 0 and any type not listed give an empty string; only 22 and 15 have labels.
        if (networkType == 0) {
            return "";
        } else if (networkType == 22) {
            adInfoStr = "Baidu_Banner_Native";
        } else if (networkType == 15) {
            adInfoStr = "TT_Banner_Native";
        }
        return adInfoStr;
    }

}
