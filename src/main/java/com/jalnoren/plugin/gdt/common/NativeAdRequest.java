/*
 * Loads native ads from the GDT SDK for one unit and hands them to a NativeAdListener as
 * NativeAdResponse objects. The constructor builds the loader, turns off the download confirmation
 * prompt and requests an ad at once. On success, each returned data item is wrapped by buildAds.
 * An empty result or onNoAD becomes an onAdLoadFail string. Each wrapper must have getAdView
 * called before onExplore, because onExplore binds to the container and view that getAdView
 * creates. The adContainer field is shared by every wrapper this request builds.
 */
package com.jalnoren.plugin.gdt.common;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.ad.NativeAdResponse;
import com.jalnoren.app.App;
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
import org.jetbrains.annotations.Nullable;

public class NativeAdRequest {

    private NativeAdContainer adContainer;
    private NativeUnifiedAD nativeAd;
    public NativeAdRequest(String appId, String unitId, NativeAdListener adListener) {
        // The listener is fixed at construction, so results of the single loadData call below are
        // routed through this callback.
        nativeAd = new NativeUnifiedAD(App.get(), unitId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null and an empty list are treated alike, so the listener never receives an
                // empty list.
                if (list == null || list.isEmpty()) {
                    adListener.onAdLoadFail("no ad");
                    return;
                }
                adListener.onAdLoad(buildAds(appId, unitId, list, adListener));
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failure string joins the error code and message with an underscore: code 100
                // with message "timeout" becomes "100_timeout".
                adListener.onAdLoadFail(adError.getErrorCode() + "_" + adError.getErrorMsg());
            }
        });
        //下载类广告不弹窗确认
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Loading starts inside the constructor, so the listener must be ready to receive
        // callbacks as soon as the object is created.
        nativeAd.loadData(1);
    }

    /**
     * Builds one response per data item, in list order. Each response keeps its own data and
     * adView but writes the shared adContainer.
     */
    private List<NativeAdResponse> buildAds(String appId, String unitId, List<NativeUnifiedADData> list, NativeAdListener adListener) {
        List<NativeAdResponse> responseList = new ArrayList<>();
        for (NativeUnifiedADData data : list) {
            responseList.add(new NativeAdResponse() {

                // Set by getAdView and used by onExplore as the only clickable view.
                private View adView;

                // Left empty; clicks reach the listener through the SDK event listener registered
                // in onExplore.
                @Override
                public void onHandleClick(@NotNull View view) {

                }

                @NotNull
                @Override
                public String getTitle() {
                    return data.getTitle();
                }

                @NotNull
                @Override
                public String getDesc() {
                    return data.getDesc();
                }

                @NotNull
                @Override
                public String getIconUrl() {
                    return data.getIconUrl();
                }

                @NotNull
                @Override
                public String getImageUrl() {
                    return data.getImgUrl();
                }

                @Override
                public boolean isRenderByAd() {
                    return true;
                }

                @Override
                public boolean isDownloadApp() {
                    return data.isAppAd();
                }

                // The view argument is not used. Binding uses adContainer and adView, which are
                // set by the latest getAdView call on any response from this request.
                @Override
                public void onExplore(@NotNull View view) {
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(adView);
                    data.bindAdToView(App.get(), adContainer, null, clickViews);
                    NativeADEventListener eventListener = new NativeADEventListener() {
                        @Override
                        public void onADExposed() {

                        }

                        @Override
                        public void onADClicked() {
                            adListener.onAdClick();
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // A null error is dropped; a non-null one is reported with the same
                            // code_message format as a load failure.
                            if (adError != null) {
                                adListener.onAdLoadFail(adError.getErrorCode() + "_" + adError.getErrorMsg());
                            }
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    };
                    // The event listener is registered after binding, so click and error events
                    // for this data go to adListener.
                    data.setNativeAdEventListener(eventListener);
                }

                @Override
                public void destroy() {
                    // Releases the SDK data behind this response only; other responses from the
                    // same request are unaffected.
                    data.destroy();
                }

                @Nullable
                @Override
                public ViewGroup getAdView() {
                    // Each call makes a new container in the current activity and stores it in the
                    // shared field, replacing any container made for another response.
                    adContainer = new NativeAdContainer(App.get().getCurAct());
                    // The listener supplies the ad layout; it is stretched to fill the container
                    // and becomes the click target.
                    adView = adListener.getAdView();
                    adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    return adContainer;
                }

                @NotNull
                @Override
                public String getAdType() {
                    // Fixed type string; Native2Banner passes the same value to
                    // getCnStrWithAdvertiser.
                    return "13";
                }

                @NotNull
                @Override
                public String getUnitId() {
                    return unitId;
                }

                @NotNull
                @Override
                public String getAppId() {
                    return appId;
                }
            });
        }
        return responseList;
    }
}
