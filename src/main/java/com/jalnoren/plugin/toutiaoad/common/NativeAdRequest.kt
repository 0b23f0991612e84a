/*
 * Starts a feed-ad request as soon as it is constructed: the init block asks TTAdNative for feed
 * ads of the given unit ID and reports the result to the NativeAdListener. Each returned TTFeedAd
 * is wrapped in an anonymous NativeAdResponse that exposes its text, images and the app and unit
 * IDs. The wrapper also registers a view for interaction so that clicks reach the same listener. A
 * null or empty result counts as a failure.
 */
package com.jalnoren.plugin.toutiaoad.common

import android.view.View
import android.view.ViewGroup
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.utils.UIUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdRequest constructor(ttAdNative: TTAdNative, appId: String, adUnitId: String, listener: NativeAdListener) {

    init {
        // The accepted image size is 320 by 50 dp, passed through UIUtil.dip2Px.
        ttAdNative.loadFeedAd(
                AdSlot.Builder()
                        .setCodeId(adUnitId)
                        .setImageAcceptedSize(UIUtil.dip2Px(320), UIUtil.dip2Px(50))
                        .build(),
                object : TTAdNative.FeedAdListener {

                    override fun onError(code: Int, message: String?) {
                        // Code and message are joined with an underscore: code 40001 with message
                        // "timeout" gives "40001_timeout", and a null message gives "40001_null".
                        listener.onAdLoadFail("${code}_${message}")
                    }

                    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                        if (ads != null && ads.isNotEmpty()) {
                            // The whole batch goes to onAdLoad in one call, with one response per
                            // feed ad in the order the SDK returned them.
                            listener.onAdLoad(createNativeAdResponse(appId, adUnitId, ads, listener))
                        } else {
                            listener.onAdLoadFail("no ad")
                        }
                    }

                }
        )
    }

    private fun createNativeAdResponse(appId: String, adUnitId: String, list: List<TTFeedAd>, listener: NativeAdListener): List<NativeAdResponse> {
        val nativeAdResponseList: MutableList<NativeAdResponse> = ArrayList()
        for (ad in list) {
            val response = object : NativeAdResponse() {
                override fun getTitle(): String {
                    return ad.title
                }

                override fun getDesc(): String {
                    return ad.description
                }

                override fun getImageUrl(): String {
                    // 有大图时用第一张,否则退回图标
                    val imageList = ad.imageList
                    // Both the null check and the empty check are needed before index 0 is read.
                    if (imageList != null && imageList.isNotEmpty()) {
                        return ad.imageList[0].imageUrl
                    }
                    return ad.icon.imageUrl
                }

                override fun getAdType(): String {
                    // A fixed type code shared by every response this class builds.
                    return "15"
                }

                override fun getAppId(): String {
                    return appId
                }

                override fun getUnitId(): String {
                    return adUnitId
                }

                override fun getIconUrl(): String {
                    return ad.icon.imageUrl
                }

                override fun isDownloadApp(): Boolean {
                    // True only for the SDK's download interaction type; every other interaction
                    // type gives false.
                    return ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD
                }

                override fun onExplore(view: View) {
                    // The view is cast to ViewGroup, so onExplore needs a ViewGroup; the same view
                    // serves as both the container and the clickable view.
                    ad.registerViewForInteraction(
                            view as ViewGroup,
                            view,
                            object : TTNativeAd.AdInteractionListener {
                                // Creative clicks and ordinary clicks both map to onAdClick, so
                                // the listener cannot tell them apart.
                                override fun onAdCreativeClick(v: View?, ad: TTNativeAd?) {
                                    listener.onAdClick()
                                }

                                // Impressions are not passed on to the listener.
                                override fun onAdShow(ad: TTNativeAd?) {

                                }

                                override fun onAdClicked(v: View?, ad: TTNativeAd?) {
                                    listener.onAdClick()
                                }

                            }
                    )
                }

                // Does nothing; clicks reach the listener only through the registration made in
                // onExplore.
                override fun onHandleClick(view: View) {

                }

                override fun destroy() {}
            }
            nativeAdResponseList.add(response)
        }

        //返回值为nativeAdResponseList
        return nativeAdResponseList
    }
}
