/*
 * Implements a Toutiao express banner view. loadAd asks the given TTAdNative for one express ad at
 * 320 by 50, and the first ad returned is rendered by the SDK. Only onRenderSuccess moves the
 * rendered view into this banner, reports create and, when interval is positive, schedules the
 * next reload. onDestroy sets the destroyed flag. After that, ads that arrive late are destroyed
 * and late renders are ignored. Events go to IBannerCallback under TAG.
 */
package com.jalnoren.plugin.toutiaoad.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jalnoren.base.BaseBanner
import com.jalnoren.interfaces.IBannerCallback

/** Toutiao template (express) banner: the SDK renders the ad; reloaded every interval seconds (0: never). */
class TemplateBannerView(context: Context, private val adNative: TTAdNative, private val appId: String, private val codeId: String, private val interval: Int, private val callback: IBannerCallback) : BaseBanner(context) {
    private var ad: TTNativeExpressAd? = null
    private val reload = Runnable { loadAd() }
    private var destroyed = false

    init {
        startLogic()
    }

    override fun loadAd() {
        super.loadAd()
        callback.onRequest(TAG, null)
        val slot = AdSlot.Builder().setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(320f, 50f).build()
        adNative.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) = loadAdFail("${code}_$message")

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // Ads that arrive after onDestroy are destroyed at once and never shown.
                if (destroyed) return ads.orEmpty().forEach { it.destroy() }
                // A null or empty list fails with "NoAd". Any ads beyond the first are left alone.
                val loaded = ads?.firstOrNull() ?: return loadAdFail("NoAd")
                // The previous ad is destroyed as soon as a new one arrives, even before the new
                // one finishes rendering.
                ad?.destroy()
                ad = loaded
                loaded.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) = callback.onClick(TAG, null)
                    override fun onAdShow(view: View?, type: Int) = callback.onExposure(TAG, null)
                    override fun onRenderFail(view: View?, msg: String?, code: Int) = loadAdFail("${code}_$msg")
                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        if (destroyed) return
                        (view.parent as? ViewGroup)?.removeView(view)
                        removeAllViews()
                        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                        loadAdSuccess()
                        callback.onCreate(TAG)
                        // Reloading is scheduled only after a successful render. A load or render
                        // failure does not schedule one here.
                        if (interval > 0) postDelayed(reload, interval * 1000L)
                    }
                })
                loaded.render()
            }
        })
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        callback.onError(TAG, errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before the ad is destroyed so that SDK callbacks still in flight see the view as
        // gone.
        destroyed = true
        removeCallbacks(reload)
        ad?.destroy()
    }

    companion object {
        const val TAG = "TT_Banner_NativeExpress"
    }
}
