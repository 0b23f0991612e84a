/*
 * Shows a native open-screen ad: it inflates a portrait or landscape layout and loads one campaign
 * for the unit. When the campaign arrives, the view is filled in, registered with the handler for
 * click and impression events, and a countdown starts. Every ending clears callback after
 * reporting: a load error, a tap on the timer and the countdown reaching zero. The callback
 * therefore hears at most one onError or onDismissed, and nothing after that.
 */
package com.jalnoren.plugin.mintegral.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalnoren.app.App
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.mintegral.R
import com.jalnoren.utils.BusinessAdUtil
import com.mintegral.msdk.out.Campaign
import com.mintegral.msdk.out.Frame
import com.mintegral.msdk.out.MtgNativeHandler
import com.mintegral.msdk.out.NativeListener

/**
 * Mintegral native open screen: loads the unit's campaign and shows it with a "N跳过" countdown of
 * SKIP_SECONDS; a tap on it skips, the end of the count closes.
 */
class NativeSplashView(context: Context, private var callback: IShowOpenScreenCallback?, private val appId: String, private val unitId: String, private val logoType: String) : RelativeLayout(context) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Seconds still shown on the timer, counted down by tick.
     */
    private var left = SKIP_SECONDS
    private var material: MaterialInfoBean? = null
    private lateinit var timer: TextView
    private val tick = object : Runnable {
        override fun run() {
            // Starting from 5, the timer reads "5跳过" at show and each tick lowers it to 4, 3, 2
            // and 1. The tick that takes it to 0 dismisses the view, about five seconds after
            // show.
            if (--left <= 0) return dismiss()
            timer.text = "${left}跳过"
            handler.postDelayed(this, 1000)
        }
    }

    init {
        inflate(context, if (App.get().isScreenVertical) R.layout.plugin_splash_ad_native_por else R.layout.plugin_splash_ad_native_lan, this)
        timer = findViewById(R.id.tv_timer)
        // A tap on the timer reports onPass and then goes through dismiss, so the callback also
        // gets onDismissed.
        timer.setOnClickListener {
            callback?.onPass(TAG)
            dismiss()
        }
        // The native properties are built with an empty first argument and the unit id.
        val nativeHandler = MtgNativeHandler(MtgNativeHandler.getNativeProperties("", unitId), context)
        nativeHandler.setAdListener(object : NativeListener.NativeAdListener {
            override fun onAdLoaded(campaigns: MutableList<Campaign>?, template: Int) {
                // A null or empty campaign list is routed into onAdLoadError, so it surfaces as
                // onError with "no ad".
                val campaign = campaigns?.firstOrNull() ?: return onAdLoadError("no ad")
                show(nativeHandler, campaign)
            }

            override fun onAdLoadError(message: String?) {
                callback?.onError(TAG, message ?: "")
                callback = null
            }

            // Each click sends the material's click report, which exists once show has run, and
            // reports both onClick and onLeaveApp.
            override fun onAdClick(campaign: Campaign?) {
                material?.sendClick()
                callback?.onClick(TAG)
                callback?.onLeaveApp(TAG)
            }

            override fun onAdFramesLoaded(frames: MutableList<Frame>?) {}

            // Each impression the handler logs is forwarded as an exposure of the same material.
            override fun onLoggingImpression(adSourceType: Int) {
                material?.sendExposure()
            }
        })
        nativeHandler.load()
    }

    /**
     * Fills the views from the campaign, builds the material record used for click and exposure
     * reports, and registers this whole view for the campaign. It then reports onCreate and starts
     * the countdown.
     */
    private fun show(nativeHandler: MtgNativeHandler, campaign: Campaign) {
        findViewById<TextView>(R.id.tv_title).text = campaign.appName
        findViewById<TextView>(R.id.tv_des).text = campaign.appDesc
        Glide.with(context).load(campaign.imageUrl).into(findViewById<ImageView>(R.id.iv_ad))
        BusinessAdUtil.showAdTip("31", logoType, findViewById(R.id.iv_ad_tip))
        material = MaterialInfoBean(campaign.appName, campaign.appDesc, campaign.iconUrl, campaign.imageUrl, BusinessAdUtil.getCnStrWithAdvertiser("31"), appId, unitId, "1")
        nativeHandler.registerView(this, campaign)
        callback?.onCreate(TAG)
        timer.text = "${left}跳过"
        timer.visibility = VISIBLE
        // The first tick runs one second after the full count is shown.
        handler.postDelayed(tick, 1000)
    }

    private fun dismiss() {
        // Removing the pending tick stops the countdown, so a skip is not followed by a second
        // dismiss.
        handler.removeCallbacks(tick)
        callback?.onDismissed(TAG)
        callback = null
    }

    companion object {
        const val TAG = "MTG_Splash_Native"
        const val SKIP_SECONDS = 5
    }
}
