/*
 * Wraps the SDK's UnifiedBannerView in a BaseBanner. The constructor stores the callback and at
 * once creates, loads and attaches the banner. SDK events are forwarded to the IBannerCallback
 * under the "GDT_Banner_Basis" tag. A received ad triggers onCreate and then the base class's
 * loadAdSuccess, while onNoAD goes through the overridden loadAdFail, which also reports onError.
 * onDestroy releases the SDK banner after the base cleanup.
 */
package com.jalnoren.plugin.gdt.view;

import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.utils.BBLogUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 基础Banner - gdt
 */
public class NormalBannerView extends BaseBanner {

    // 回调
    private IBannerCallback callback;
    // banner
    private UnifiedBannerView bannerView;

    /**
     * callback is assigned before createBanner, which calls onRequest on it.
     */
    public NormalBannerView(@NotNull Context context, String appId, String posId, IBannerCallback callback) {
        super(context);
        this.callback = callback;
        createBanner(appId, posId);
    }

    @Override
    public void loadAdFail(@Nullable String msg) {
        // The base class handles the failure first, then the callback receives the message.
        super.loadAdFail(msg);
        if (callback != null) {
            callback.onError("GDT_Banner_Basis", msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the SDK banner only if createBanner got as far as constructing it.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * 创建bannerView
     */
    private void createBanner(String appId, String posId) {
        // 请求
        callback.onRequest("GDT_Banner_Basis", null);
        // The SDK banner is built with App.get().mainActivity, not with the context given to this
        // view.
        bannerView = new UnifiedBannerView(
                App.get().mainActivity, appId, posId,
                new UnifiedBannerADListener() {
                    /**
                     * 广告消失
                     */
                    @Override
                    public void onADClosed() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADClosed");
                        callback.onDismiss("GDT_Banner_Basis");
                    }

                    /**
                     * 点击
                     */
                    @Override
                    public void onADClicked() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADClicked");
                        callback.onClick("GDT_Banner_Basis", null);
                        callback.onLeaveApp("GDT_Banner_Basis");
                    }

                    @Override
                    public void onADExposure() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADExposure");
                        if (callback != null) {
                            callback.onExposure("GDT_Banner_Basis", null);
                        }
                    }

                    @Override
                    public void onADReceive() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADReceive");
                        if (callback != null) {
                            callback.onCreate("GDT_Banner_Basis");
                        }
                        // Reports onCreate to the callback before the base class is told that
                        // loading succeeded.
                        loadAdSuccess();
                    }

                    @Override
                    public void onADLeftApplication() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADLeftApplication");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        BBLogUtil.d("GDT_Banner_Basis", "onNoAD");
                        // Routes through the overridden loadAdFail, so both the base class and the
                        // callback's onError see the SDK's error message.
                        loadAdFail(error.getErrorMsg());
                    }

                    @Override
                    public void onADOpenOverlay() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADOpenOverlay");
                    }

                    @Override
                    public void onADCloseOverlay() {
                        BBLogUtil.d("GDT_Banner_Basis", "onADCloseOverlay");
                    }
                });


        // The banner is configured and its load started before it is added, so it sits in this
        // view before any ad arrives.
        bannerView.setRefresh(0);
        bannerView.loadAD();
        addView(bannerView);
    }
}
