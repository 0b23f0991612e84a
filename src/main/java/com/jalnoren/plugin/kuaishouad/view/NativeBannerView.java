/*
 * Shows a single native ad from the KsAdSDK as a banner with an icon, a title and a description.
 * loadAd requests one ad by the configured unit id. A failure goes through loadAdFail to the
 * callback. A success flows through setAdInfo, which starts the icon load and fills the texts, and
 * then through showAd, which reveals the layout, registers the click area, builds the
 * MaterialInfoBean and reports creation and exposure. The callback receives every event under the
 * same "KS_Banner_Native" tag.
 */
package com.jalnoren.plugin.kuaishouad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.MaterialInfoBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.kuaishouad.R;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerView extends BaseBanner {
    private RelativeLayout mainLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView adTipIcon;
    private AdConfigItemBean adConfig;
    private IBannerCallback callback;
    private MaterialInfoBean materialInfo;
    /**
     * View.inflate with this as the root attaches the layout and returns that root, so rootView is
     * this banner itself; it stays INVISIBLE until showAd.
     */
    private ViewGroup rootView;

    /**
     * initViews must run before startLogic, because every later step writes into the views it
     * looks up.
     */
    public NativeBannerView(@NonNull Context context, @NonNull AdConfigItemBean config, @NonNull IBannerCallback callback) {
        super(context);
        adConfig = config;
        this.callback = callback;
        initViews();
        startLogic();
    }

    /**
     * The first image in the image list is preferred as the icon; the app icon URL is used when
     * that list is missing, empty or its first URL is empty. With no URL at all the icon is left
     * as inflated.
     */
    private void setAdInfo(KsNativeAd mNativeAd) {
        String imageUrl = null;
        List<KsImage> imageList = mNativeAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            imageUrl = imageList.get(0).getImageUrl();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = mNativeAd.getAppIconUrl();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // The request is tied to the application context, not to this view's context.
            Glide.with(App.get())
                    .load(imageUrl)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure on the target as
                            // usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            showIconBitmap(iconView, resource);
                            // Returning true stops Glide from setting the bitmap itself, so
                            // showIconBitmap alone sizes and sets the icon.
                            return true;
                        }
                    })
                    .into(iconView);
        }

        // The texts and showAd run at once without waiting for the icon, so the ad can be shown
        // before its image arrives.
        setTextInfo(mNativeAd);
        showAd(mNativeAd);
    }

    private void setTextInfo(KsNativeAd mNativeAd) {
        // Interaction type 1 shows the app name; any other type shows a fixed title.
        if (mNativeAd.getInteractionType() == 1) {
            titleView.setText(mNativeAd.getAppName());
        } else {
            titleView.setText("今日推荐");
        }
        descView.setText(mNativeAd.getAdDescription());
    }

    @Override
    public void loadAd() {
        super.loadAd();
        callback.onRequest("KS_Banner_Native", null);
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        // A unit id that is not numeric throws NumberFormatException out of loadAd before any
        // request is sent.
        long toLong = Long.parseLong(adConfig.getAdUnitId());
        KsScene.Builder builder = new KsScene.Builder(toLong);
        // Only one ad is requested, and only the first one returned is used.
        builder.adNum(1);
        ksLoadManager.loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                BBLogUtil.i("KS_Banner_Native", "loadNativeAd onError:" + code + "_" + msg);
                loadAdFail(code + "_" + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty list counts as a failure, just like onError.
                if (list == null || list.isEmpty()) {
                    BBLogUtil.i("KS_Banner_Native", "loadNativeAd onNativeAdLoad:\u2f34\u544a\u6570\u636e\u4e3a\u7a7a");
                    loadAdFail("\u2f34\u544a\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                BBLogUtil.i("KS_Banner_Native", "loadNativeAd onNativeAdLoad");
                setAdInfo(list.get(0));
            }
        });
    }

    @Override
    public void loadAdFail(@Nullable String errMsg) {
        // The base class handles the failure first, then the callback is told with the same
        // message.
        super.loadAdFail(errMsg);
        callback.onError("KS_Banner_Native", errMsg);
    }

    private void showAd(KsNativeAd mNativeAd) {
        // The success report and visibility come before registration, so the banner is shown as
        // soon as ad data arrives.
        loadAdSuccess();
        rootView.setVisibility(View.VISIBLE);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mainLayout);
        // mainLayout is both the registered container and the only clickable view, so a tap
        // anywhere in it counts as an ad click.
        mNativeAd.registerViewForInteraction(mainLayout, clickViewList,
                new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd nativeAd) {
                        //物料点击反馈
                        callback.onClick("KS_Banner_Native", null);
                        materialInfo.sendClick();
                    }

                    @Override
                    public void onAdShow(KsNativeAd nativeAd) {
                        //物料曝光反馈
                        materialInfo.sendExposure();
                    }
                });
        // The creation and exposure callbacks fire right after registration, apart from the SDK's
        // own onAdShow.
        createMaterialInfo(mNativeAd);
        callback.onCreate("KS_Banner_Native");
        callback.onExposure("KS_Banner_Native", null);
    }

    private void initViews() {
        rootView = (ViewGroup) View.inflate(getContext(), R.layout.plugin_kuaishouad_layout_native_banner, this);
        rootView.setVisibility(View.INVISIBLE);
        mainLayout = (RelativeLayout) this.findViewById(R.id.rl_main);
        iconView = (ImageView) this.findViewById(R.id.iv_icon);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        descView = (TextView) this.findViewById(R.id.tv_des);
        adTipIcon = (ImageView) findViewById(R.id.iv_ad_tip);
        // "32" is passed as is, together with the configured logo type, to choose the ad tip mark.
        BusinessAdUtil.showAdTip("32", adConfig.getLogoType(), adTipIcon);
    }

    private void showIconBitmap(ImageView targetView, Bitmap bitmap) {
        iconView.setVisibility(View.VISIBLE);
        float width = UIUtil.dip2Px(40);
        // The width is scaled by the bitmap's aspect ratio against a 40dp base. For example, if
        // 40dp is 120px, a 200x100 bitmap gives 120 * 2 = 240, which becomes the layout width.
        float height = width * (1.0f * bitmap.getWidth() / bitmap.getHeight());
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        params.width = LayoutUtil.float2Int(height);
        targetView.setImageBitmap(bitmap);
    }

    private void createMaterialInfo(KsNativeAd mNativeAd) {
        String imageUrl = null;
        List<KsImage> imageList = mNativeAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            imageUrl = imageList.get(0).getImageUrl();
        }
        // The image URL is taken as in setAdInfo but without the app icon fallback, so it can be
        // null while the icon URL goes in its own field.
        materialInfo = new MaterialInfoBean(
                mNativeAd.getAdDescription(),
                mNativeAd.getActionDescription(),
                mNativeAd.getAppIconUrl(),
                imageUrl,
                BusinessAdUtil.getCnStrWithAdvertiser("32"),
                adConfig.getAdAppId(),
                adConfig.getAdUnitId(),
                "17"
        );
    }
}
