/*
 * Keeps one TopOn ATInterstitial in process-wide state. preload creates it on demand, connects its
 * SDK events to the given IInterstitialCallback and starts a load, while isReady and show check
 * and display it. The loading flag blocks overlapping preloads until the SDK reports a load
 * success or failure. After a successful show the instance is dropped, so each show needs a new
 * preload first.
 */
package com.jalnoren.plugin.topon.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.utils.BBLogUtil

object InterstitialManager {

    private const val platformName = "TopOn"
    /**
     * Set to true when a load starts and cleared by onInterstitialAdLoaded or
     * onInterstitialAdLoadFail; while it is true, preload returns at once and calls nothing back.
     */
    private var loading = false


    @SuppressLint("StaticFieldLeak")
    private var interstitialAd: ATInterstitial? = null

    fun preload(bean: AdConfigItemBean, callback: IInterstitialCallback) {
        //正在加载
        if (loading) {
            return
        }
        // An empty unit ID fails before loading is set, so a later preload with a valid ID still
        // goes ahead.
        if (TextUtils.isEmpty(bean.adUnitId)) {
            callback.loadFailure(platformName, "ID is Empty")
            return
        }
        loading = true
        // The listener, and so the callback it reports to, is bound only when a new instance is
        // created; a repeated preload before show reuses the first callback and unit ID.
        if (interstitialAd == null) {
            val activity = App.get().currentAct
            interstitialAd = ATInterstitial(activity, bean.adUnitId)
            interstitialAd!!.setAdListener(object : ATInterstitialListener {
                override fun onInterstitialAdLoaded() {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdLoaded")
                    loading = false
                    callback.loadSuccess(platformName, "")
                }

                override fun onInterstitialAdLoadFail(adError: AdError) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdLoadFail:" + adError.printStackTrace())
                    loading = false
                    callback.loadFailure(platformName, adError.printStackTrace())
                }

                override fun onInterstitialAdClicked(entity: ATAdInfo) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdClicked")
                    callback.sendClickCb(platformName, "")
                }

                override fun onInterstitialAdShow(entity: ATAdInfo) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdShow")
                    callback.sendShowCb(platformName, "")
                }

                override fun onInterstitialAdClose(entity: ATAdInfo) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdClose")
                    callback.sendCloseCb(platformName, "")
                }

                override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdVideoStart")
                }

                override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdVideoEnd")
                }

                override fun onInterstitialAdVideoError(adError: AdError) {
                    BBLogUtil.i("Interstitial(TopOn)", "onInterstitialAdVideoError")
                }
            })
        }
        // Sent before every load request, including reloads of an instance that already exists.
        callback.sendUmAdKey(platformName, "")
        interstitialAd!!.load()
    }

    fun isReady(): Boolean {
        // False when no instance exists, for example before any preload or right after a show.
        return interstitialAd?.isAdReady ?: false
    }

    fun show(bean: AdConfigItemBean, viewGroup: ViewGroup?, callback: IInterstitialCallback) {
        if (interstitialAd != null) {
            if (interstitialAd!!.isAdReady) {
                interstitialAd!!.show(App.get().curActivity)
                // Cleared once the ad was shown, so the next preload creates a new
                // ATInterstitial for the activity current at that time.
                interstitialAd = null
                return
            }
        }
        // Reached when nothing was preloaded or the ad is not ready yet; the caller hears this
        // through loadFailure, the same path that load errors use.
        callback.loadFailure(platformName, "Ad not ready")
    }
}
