/*
 * Loads Baidu native feed ads and exposes each result as the plugin's NativeAdResponse.
 * Constructing a NativeAdRequest starts the load at once: a task posted via UIUtil.postTaskSafely
 * builds a BaiduNativeManager for the unit and requests ads with the app id as app SID. A
 * NativeAdFeedListener then carries the results back into convertResponses, whose wrappers report
 * clicks through the same NativeAdListener.
 */
package com.jalnoren.plugin.bdad.common;

import android.view.View;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.ad.NativeAdResponse;
import com.jalnoren.app.App;
import com.jalnoren.utils.UIUtil;
import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NativeAdRequest {

    private String unitId;
    private String appId;

    public NativeAdRequest(String appId, String unitId, NativeAdListener listener) {
        // The fields are set before the task is posted because every wrapper built by
        // convertResponses reads them for getUnitId and getAppId.
        this.unitId = unitId;
        this.appId = appId;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(App.get(), unitId);
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .setAppSid(appId)
                        .build();
                // The listener keeps a reference to this request so that a successful load can be
                // turned into wrappers by convertResponses.
                mBaiduNativeManager.loadFeedAd(requestParameters, new NativeAdFeedListener(NativeAdRequest.this, listener));
            }
        });
    }

    /**
     * 拼接成插件认识的数据
     *
     * @param tempRespList
     */
    final List<NativeAdResponse> convertResponses(List<NativeResponse> tempRespList, NativeAdListener listener) {
        List<NativeAdResponse> ret = new ArrayList<>();
        // One wrapper is built per SDK response, in list order, and each delegates its content
        // getters straight to that response.
        for (NativeResponse response: tempRespList) {
            ret.add(new NativeAdResponse() {
                @Override
                public void destroy() {

                }

                @Override
                public boolean isDownloadApp() {
                    // The download flag comes straight from the SDK response.
                    return response.isDownloadApp();
                }

                @NotNull
                @Override
                public String getAdType() {
                    // Every wrapper reports the fixed ad type "2".
                    return "2";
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
                public String getImageUrl() {
                    return response.getImageUrl();
                }

                @NotNull
                @Override
                public String getIconUrl() {
                    return response.getIconUrl();
                }

                @NotNull
                @Override
                public String getTitle() {
                    return response.getTitle();
                }

                @NotNull
                @Override
                public String getDesc() {
                    return response.getDesc();
                }

                @Override
                public void onHandleClick(@NotNull View view) {
                    // Click handling is delegated to the SDK response together with the clicked
                    // view.
                    response.handleClick(view);
                }

                @Override
                public void onExplore(@NotNull View view) {
                    // Registers the view with the SDK for interaction tracking; only onAdClick is
                    // forwarded to the listener, and the other SDK events are ignored.
                    response.registerViewForInteraction(view, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onAdClick() {
                            listener.onAdClick();
                        }

                        @Override
                        public void onAdUnionClick() {

                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onADExposed() {

                        }
                    });
                }
            });
        }
        return ret;
    }
}
