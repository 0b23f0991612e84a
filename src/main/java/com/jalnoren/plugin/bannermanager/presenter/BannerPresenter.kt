/*
 * Looks up the plugin of the config's advertiser and asks it for native ads when it implements
 * IBannerV2 and accepts the config. Otherwise it reports a load failure to the listener at once,
 * so the caller still gets a reply.
 */
package com.jalnoren.plugin.bannermanager.presenter

import com.jalnoren.ad.NativeAdListener
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.admanager.helper.AdHelper
import com.jalnoren.plugins.interfaces.IBannerV2
import com.jalnoren.utils.PluginUtil

/** Asks the advertiser's plugin for native ad material. */
object BannerPresenter {
    fun loadNativeAd(config: AdConfigItemBean, listener: NativeAdListener) {
        val plugin = PluginUtil.getPlugin(AdHelper.getAdvertiserName(config.advertiserType)) as? IBannerV2
        if (plugin == null || !plugin.checkBannerB(config)) {
            listener.onAdLoadFail("plugin is empty")
            return
        }
        plugin.makeNativeAdRequest(config, listener)
    }
}
