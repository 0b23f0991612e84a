/*
 * Shows one GDT native ad as a banner, with an icon, a title and a description in its own layout.
 * The constructor stores the ids and callback and creates the loader, which lives for the life of
 * the banner. loadAd reuses that loader for each request. On success the old layout is removed, a
 * fresh one is inflated and bound to the new data, and the callback and base class are told.
 * Clicks, exposure and errors go to the IBannerCallback and to a MaterialInfoBean that is rebuilt
 * on each load.
 */
package com.jalnoren.plugin.gdt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.MaterialInfoBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.gdt.R;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @des Banner广告_原生样式
 */

public class Native2Banner extends BaseBanner {

    private String appId, placeId;
    private NativeUnifiedAD unifiedAd;
    public NativeUnifiedADData adData;
    private MaterialInfoBean materialInfo;

    private View layoutView;
    private TextView titleView, descView;
    private ImageView iconView;
    private IBannerCallback callback;
    private NativeAdContainer adContainer;//广告容器
    private RelativeLayout clickLayout;

    /**
     * unifiedAd is created before startLogic runs, so a later loadAd can call loadData on it.
     */
    public Native2Banner(@NotNull Context context, String appId, String placeId, int refreshTime, IBannerCallback callback) {
        super(context);
        this.appId = appId;
        this.placeId = placeId;
        this.callback = callback;
        loadNativeAd(appId, placeId);
        startLogic();
    }

    @Override
    public void loadAd() {
        super.loadAd();
        if (callback != null) {
            callback.onRequest("GDT_Banner_Native", null);
        }
        // Requests one ad; the result arrives in the listener set in loadNativeAd.
        unifiedAd.loadData(1);
    }

    @Override
    public void loadAdFail(String reason) {
        // The failure is recorded by the base class first, then forwarded under the fixed banner
        // tag.
        super.loadAdFail(reason);
        if (callback != null) {
            callback.onError("GDT_Banner_Native", reason);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adData stays null until the first successful load, so the check covers a banner
        // destroyed before any ad arrived.
        if (adData != null) {
            adData.destroy();
        }
    }

    /**
     * Needs inflateLayout to have set the view fields and adData to hold the current ad. Only
     * clickLayout is registered as clickable.
     */
    private void bindAdViews() {
        List<View> viewList = new ArrayList<>();
        //需要点击的View传入此处列表
        viewList.add(clickLayout);
        adData.bindAdToView(App.get(), adContainer, null, viewList);
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
                // Click order: material click report, then the callback's click and leave-app
                // events.
                if (materialInfo != null) {
                    materialInfo.sendClick();
                }
                callback.onClick("GDT_Banner_Native", null);
                callback.onLeaveApp("GDT_Banner_Native");
            }

            @Override
            public void onADError(AdError error) {
                // A null error still fails the load, using a fixed reason message.
                if (error == null) {
                    loadAdFail("错误信息为空");
                    return;
                }
                loadAdFail(error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        Glide.with(App.get())
                .load(adData.getIconUrl())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        // Returning false lets Glide handle the failure itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                        // Returning true stops Glide from setting the image, so the width is
                        // resized first and the bitmap is set by hand.
                        adjustIconWidth(iconView, bitmap);
                        iconView.setImageBitmap(bitmap);
                        return true;
                    }
                })
                .into(iconView);
        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());
        // inflateLayout hid the banner; it is shown only once the views hold the new ad's content.
        setVisibility(VISIBLE);
        fillMaterialInfo();
    }

    private void inflateLayout() {
        //增加布局
        layoutView = inflate(App.get(), R.layout.gdt_layout_native2_banner, null);
        // Index 0 places the layout under any children already in the banner.
        addView(layoutView, 0);
        //初始化控件
        adContainer = (NativeAdContainer) layoutView.findViewById(R.id.ly_native2_banner);
        iconView = (ImageView) layoutView.findViewById(R.id.iv_icon);
        titleView = (TextView) layoutView.findViewById(R.id.tv_title);
        descView = (TextView) layoutView.findViewById(R.id.tv_des);
        clickLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_click);
        setVisibility(INVISIBLE);
    }

    private void loadNativeAd(String appId, String placeId) {
        BBLogUtil.e("loadNative2Banner 当前appid:" + appId);
        BBLogUtil.e("loadNative2Banner 当前placeId:" + placeId);
        //初始化原生广告
        unifiedAd = new NativeUnifiedAD(App.get(), placeId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.size() <= 0) {
                    loadAdFail("NoAd");
                    return;
                }
                BBLogUtil.e("loadNative2Banner onADLoaded:" + list.size());
                // Only the first item is used. The previous layout is then removed and a new one
                // inflated, so repeated loads do not stack layouts.
                adData = list.get(0);
                //移除view
                removeView(layoutView);
                //增加布局
                inflateLayout();
                //绑定View
                bindAdViews();
                //本次请求加载成功
                callback.onCreate("GDT_Banner_Native");
                // Exposure is reported to the callback as soon as the views are bound, before the
                // base class is told of success.
                callback.onExposure("GDT_Banner_Native", null);
                loadAdSuccess();
            }

            @Override
            public void onNoAD(AdError error) {
                BBLogUtil.e("loadNative2Banner onNoAD:" + error.getErrorMsg());
                // The reason is prefixed "ShowFail_", so "timeout" becomes "ShowFail_timeout".
                loadAdFail("ShowFail_" + error.getErrorMsg());
            }
        });
        // Set once on the shared loader, so every later loadAd request skips the download
        // confirmation prompt.
        unifiedAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
    }

    private void fillMaterialInfo() {
        String title = adData.getTitle();//广告标题
        String description = adData.getDesc();//广告描述
        String iconUrl = adData.getIconUrl();//广告Icon图片地址
        String imgUrl = adData.getImgUrl();//广告内容图片地址
        String advertiser = BusinessAdUtil.getCnStrWithAdvertiser("13");
        // A new bean is built on every successful load, so clicks are reported against the latest
        // ad.
        materialInfo = new MaterialInfoBean(title, description, iconUrl, imgUrl, advertiser, appId, placeId, "17");
        materialInfo.sendExposure();
    }

    private void adjustIconWidth(ImageView view, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        // The icon is fixed at the height dip2Px(40) and its width follows the bitmap's aspect
        // ratio. A 200×100 bitmap gives scale 2, so with a height of 80 the width becomes 160.
        float height = UIUtil.dip2Px(40);
        float scale = (bitmap.getWidth() * 1.0f) / (bitmap.getHeight() * 1.0f);
        float reWidth = height * scale;
        view.getLayoutParams().width = (int) reWidth;
    }

}
