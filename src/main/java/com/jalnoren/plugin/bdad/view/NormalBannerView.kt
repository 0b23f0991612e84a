/*
 * Wraps a Baidu AdView as a 320x50 dp banner and turns its listener events into IBannerCallback
 * reports. loadAd sends a request event, sets the app id, creates and attaches the AdView, then
 * hands the onCreate report to UIUtil.postTaskSafely. Showing reports exposure and marks the load
 * successful. A failure goes through loadAdFail to onError. Detaching destroys the AdView.
 */
package com.jalnoren.plugin.bdad.view

import android.content.Context
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil
import com.baidu.mobads.AdView
import com.baidu.mobads.AdViewListener
import org.json.JSONObject

/**
 * Des:百度广告-Banner广告View
 */
class NormalBannerView(context: Context?, private val appId: String, private val adUnitId: String, val iBannerCallback: IBannerCallback) : BaseBanner(context) {

    private var adView: AdView? = null

    /**
     * startLogic comes from BaseBanner.
     */
    init {
        startLogic()
    }

    /**
     * 加载广告
     */
    override fun loadAd() {
        super.loadAd()
        //请求广告回调
        iBannerCallback.onRequest("Baidu_Banner_Basis", null)
        // The app id is set before the AdView is built with the unit id.
        AdView.setAppSid(App.get().mainActivity, appId)
        adView = AdView(App.get().mainActivity, adUnitId)
        // The size is 320x50 dp, converted to pixels by UIUtil.dip2Px.
        adView?.layoutParams = RelativeLayout.LayoutParams(UIUtil.dip2Px(320), UIUtil.dip2Px(50))
        adView?.setListener(object : AdViewListener {
            override fun onAdReady(adView: AdView) {
                BBLogUtil.d("Baidu_Banner_Basis", "onAdReady")
            }

            override fun onAdFailed(s: String) {
                BBLogUtil.d("Baidu_Banner_Basis", "onAdFailed")
                // The SDK's failure text becomes the tips passed on to onError.
                loadAdFail(s)
            }

            override fun onAdSwitch() {
                BBLogUtil.d("Baidu_Banner_Basis", "onAdSwitch")
            }

            override fun onAdShow(jsonObject: JSONObject) {
                BBLogUtil.d("Baidu_Banner_Basis", "onAdShow")
                iBannerCallback?.onExposure("Baidu_Banner_Basis", null)
                // Success is recorded only when the ad actually shows, not when onAdReady fires.
                loadAdSuccess()
            }

            override fun onAdClick(jsonObject: JSONObject) {
                BBLogUtil.d("Baidu_Banner_Basis", "onAdClick")
                iBannerCallback.onClick("Baidu_Banner_Basis", null)
                // A click is reported both as a click and as leaving the app.
                iBannerCallback.onLeaveApp("Baidu_Banner_Basis")
            }

            override fun onAdClose(jsonObject: JSONObject) {
                BBLogUtil.d("Baidu_Banner_Basis", "onAdClose")
                iBannerCallback.onDismiss("Baidu_Banner_Basis")
            }
        })
        addView(adView)
        UIUtil.postTaskSafely {
            iBannerCallback?.onCreate("Baidu_Banner_Basis")
        }
    }

    /**
     * 广告加载失败
     */
    override fun loadAdFail(tips: String?) {
        super.loadAdFail(tips)
        iBannerCallback?.onError("Baidu_Banner_Basis", tips)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The safe call covers a detach that happens before loadAd has created the AdView.
        adView?.destroy()
    }
}
