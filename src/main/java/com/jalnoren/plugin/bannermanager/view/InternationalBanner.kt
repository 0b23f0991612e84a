package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.view.ViewGroup
import com.jalnoren.base.BaseBanner
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserAdapter
import com.jalnoren.plugin.bannermanager.common.BannerHelper

/** Holds the banner of a loaded adapter; made before any load, it shows the first ad to load (refreshAd). The ad reports to listener through its adapter. */
class InternationalBanner(context: Context, private var adapter: BaseAdvertiserAdapter?, listener: BBAdListener) : BaseBanner(context) {

    init {
        if (adapter != null) refreshAd()
    }

    fun refreshAd() {
        val a = adapter ?: BannerHelper.loadedAdapter ?: return
        val banner = a.createBanner() ?: return
        adapter = a
        val view = banner.getAdView()
        (view.parent as? ViewGroup)?.removeView(view)
        removeAllViews()
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        a.show()
    }
}
