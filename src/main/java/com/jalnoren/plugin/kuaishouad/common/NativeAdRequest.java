/*
 * Loads native ads for one numeric unit id and wraps each one in the host's NativeAdResponse. All
 * work starts in the constructor, which gets the SDK load manager, builds a scene and loads
 * asynchronously. The SDK callback either reports failure to the listener or passes it the wrapped
 * list. Each wrapper reads its fields from the KsNativeAd when called, and onExplore routes clicks
 * on the shown view to the same listener.
 */
package com.jalnoren.plugin.kuaishouad.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.ad.NativeAdResponse;
import com.jalnoren.plugin.kuaishouad.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NativeAdRequest {

    public NativeAdRequest(String appId, String unitId, NativeAdListener listener) {
        // If this is null, the failure is reported at once and no load starts.
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (ksLoadManager == null) {
            listener.onAdLoadFail("getLoadManager fail");
            return;
        }
        // Assumes a numeric id, which PluginKuaiShouAd checks before this point; any other value
        // throws NumberFormatException here.
        long posId = Long.parseLong(unitId);
        // Requests a single ad, but buildResponses still wraps every ad the SDK returns.
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        ksLoadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The code and message are joined with an underscore, so code 5 with message "x"
                // becomes "5_x".
                listener.onAdLoadFail(code + "_" + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                // A null or empty list is reported as the failure "no ad", never as an empty
                // success.
                if (adList != null && !adList.isEmpty()) {
                    listener.onAdLoad(buildResponses(appId, unitId, adList, listener));
                } else {
                    listener.onAdLoadFail("no ad");
                }
            }
        });
    }

    private List<NativeAdResponse> buildResponses(
            String appId, String unitId, List<KsNativeAd> adList, NativeAdListener listener) {
        List<NativeAdResponse> responses = new ArrayList<>();
        for (KsNativeAd ad : adList) {
            // Each anonymous response captures its own ad together with appId, unitId and the
            // shared listener.
            NativeAdResponse response = new NativeAdResponse() {
                @NotNull
                @Override
                public String getAdType() {
                    // Every response reports the fixed type code "32".
                    return "32";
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

                @NotNull
                @Override
                public String getDesc() {
                    return ad.getAdDescription();
                }

                @NotNull
                @Override
                public String getIconUrl() {
                    // A null icon URL becomes "" to satisfy the @NotNull contract.
                    return ad.getAppIconUrl() == null ? "" : ad.getAppIconUrl();
                }

                @NotNull
                @Override
                public String getImageUrl() {
                    // Uses the first image's URL, then the app icon, then "". For example, no
                    // images and a null icon give "".
                    List<KsImage> imageList = ad.getImageList();
                    String imageUrl = "";
                    if (imageList != null && !imageList.isEmpty()) {
                        imageUrl = imageList.get(0).getImageUrl();
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = ad.getAppIconUrl() == null ? "" : ad.getAppIconUrl();
                    }
                    return imageUrl;
                }

                @NotNull
                @Override
                public String getTitle() {
                    // Interaction type 1, the same test isDownloadApp uses, shows the app name
                    // when present; all other ads show the fixed title.
                    return ad.getInteractionType() == 1 && ad.getAppName() != null ? ad.getAppName() : "今日推荐";
                }

                @Override
                public boolean isDownloadApp() {
                    return ad.getInteractionType() == 1;
                }

                @Override
                public void onExplore(@NotNull View view) {
                    // 视图曝光, 只注册点击视图，呈现效果由外部处理
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(view);
                    // The view is cast to ViewGroup, so a non-ViewGroup throws ClassCastException.
                    // Only clicks reach the listener; show events are dropped.
                    ad.registerViewForInteraction(
                            (ViewGroup) view, clickViews, new KsNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, KsNativeAd ad) {
                                    listener.onAdClick();
                                }

                                @Override
                                public void onAdShow(KsNativeAd ad) {

                                }
                            });
                }

                @Override
                public void onHandleClick(@NotNull View view) {

                }

                @Override
                public void destroy() {

                }

                @Override
                public int getAdTipResId() {
                    // Resource id of the plugin's ad-tip image, which is shown with the ad.
                    return R.mipmap.plugin_kuaishouad_ad_tip;
                }
            };
            responses.add(response);
        }
        return responses;
    }
}
