/*
 * Adapts Baidu feed-ad callbacks to a NativeAdListener. A non-empty result list is converted
 * through the owning NativeAdRequest and delivered via onAdLoad, while a null or empty list or an
 * SDK error goes to onAdLoadFail. Video download and landing-page callbacks are ignored.
 */
package com.jalnoren.plugin.bdad.common;

import com.jalnoren.ad.NativeAdListener;
import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

class NativeAdFeedListener implements BaiduNativeManager.FeedAdListener {

    final NativeAdRequest request;
    final NativeAdListener listener;

    NativeAdFeedListener(NativeAdRequest nativeAdRequest, NativeAdListener listener) {
        request = nativeAdRequest;
        this.listener = listener;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (null != list && !list.isEmpty()) {
            listener.onAdLoad(request.convertResponses(list, listener));
        } else {
            listener.onAdLoadFail("no ad");
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        // The SDK error is passed on as its toString text.
        listener.onAdLoadFail(nativeErrorCode.toString());
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onLpClosed() {

    }
}
