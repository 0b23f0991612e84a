package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.UIUtil

/**
 * Banner B: a slot for the B1 and one for the B2 native configs of a type-1 config, side by side;
 * each draws the first ad its queue loads. It is created with the first ad drawn, and fails when
 * every queue runs out before any ad.
 */
class BannerBView(context: Context, private val bean: AdConfigItemBean, private val callback: IBannerCallback) : BaseBanner(context) {
    private var created = false
    private var slotsLeft = 0

    init {
        startLogic()
    }

    override fun loadAd() {
        callback.onRequest(TAG, null)
        val row = LinearLayout(context)
        // A banner strip as the other banners: 320x50 dp (480x75 dp for Dueros), the slots sharing its width.
        val dueros = ApkUtil.isDuerosApp()
        addView(row, UIUtil.dip2Px(if (dueros) 480 else 320), UIUtil.dip2Px(if (dueros) 75 else 50))
        listOf(bean.bannerB1ConfigList to "B1", bean.bannerB2ConfigList to "B2").forEach { (configs, position) ->
            if (configs.isNullOrEmpty()) return@forEach
            val slot = NativeBannerBView(context, position) { activityName ?: "" }
            row.addView(slot, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            slotsLeft++
            slot.setup(ArrayList(configs), callback, object : NativeAdListener {
                override fun getAdView(): View? = slot.newAdLayout()
                override fun onAdLoad(responseList: MutableList<out NativeAdResponse>) = UIUtil.postTaskSafely { show(slot) }
                override fun onAdLoadFail(errorMsg: String) = UIUtil.postTaskSafely { if (--slotsLeft == 0 && !created) loadAdFail(errorMsg) }
                override fun onAdClick() = callback.onClick(TAG, null)
            })
        }
        if (slotsLeft == 0) UIUtil.postTaskSafely { loadAdFail("no config") }
    }

    private fun show(slot: NativeBannerBView) {
        val config = slot.getTempAdConfig() ?: return
        if (!created) {
            created = true
            loadAdSuccess()
            callback.onCreate(TAG)
        }
        slot.draw()
        callback.onExposure(TAG, arrayOf(config))
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        callback.onError(TAG, errorMsg ?: "")
    }

    companion object {
        const val TAG = "bannerB"
    }
}
