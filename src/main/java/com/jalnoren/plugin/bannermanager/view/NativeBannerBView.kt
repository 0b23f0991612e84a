package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.plugin.bannermanager.base.BaseBannerBView
import com.jalnoren.utils.BusinessAdUtil

/** One slot of banner B: the ad's picture, its title and the "ad" mark. */
class NativeBannerBView(context: Context, private val position: String, private val activity: () -> String) : BaseBannerBView(context) {
    override fun getPositionStr() = position

    override fun getActivityName() = activity()

    /** The slot's layout; a network that renders its ads itself (isRenderByAd) wraps it in its own container. */
    fun newAdLayout() = inflate(context, R.layout.bannermanager_native_b, null) as ViewGroup

    override fun createAdView(response: NativeAdResponse, adConfigItem: AdConfigItemBean): ViewGroup {
        val view = if (response.isRenderByAd) response.adView as ViewGroup else newAdLayout()
        view.findViewById<TextView>(R.id.tv_title).text = response.title
        val image = response.imageUrl ?: response.iconUrl
        if (!image.isNullOrEmpty()) Glide.with(context).load(image).into(view.findViewById<ImageView>(R.id.iv_ad))
        val tip = view.findViewById<ImageView>(R.id.iv_ad_tip)
        if (response.adTipResId != 0) tip.setImageResource(response.adTipResId)
        BusinessAdUtil.showAdTip(adConfigItem.advertiserType, adConfigItem.logoType, tip)
        return view
    }
}
