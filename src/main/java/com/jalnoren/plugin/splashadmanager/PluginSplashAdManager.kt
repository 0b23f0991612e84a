/*
 * Acts as the open-screen plugin and hands every IOpenScreen call to the shared SplashAdPresenter
 * singleton. Callers preload an ad, check readiness, then show it into a root view.
 * checkOpenScreen reports whether a config item is one this plugin can handle.
 */
package com.jalnoren.plugin.splashadmanager

import android.view.ViewGroup
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IPreloadOpenScreenCallback
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.splashadmanager.presenter.SplashAdPresenter
import com.jalnoren.plugins.interfaces.IOpenScreen

/**
 * Desc   : 闪屏控制插件，当前支持快手原生广告
 */
class PluginSplashAdManager : BasePlugin(), IOpenScreen {

    override fun preloadOpenScreen(startUpItem: AdConfigItemBean?, iPreloadOpenScreenCallback: IPreloadOpenScreenCallback?) {
        // A null item fails at once with an empty ad type, so the presenter never receives a null
        // config.
        if (startUpItem == null) {
            iPreloadOpenScreenCallback?.onError("", "广告数据为空")
            return
        }
        SplashAdPresenter.preloadAd(startUpItem, iPreloadOpenScreenCallback)
    }

    override fun isOpenScreenReady(): Boolean {
        return SplashAdPresenter.hasPreloadedAd()
    }

    override fun showOpenScreen(rootView: ViewGroup, callback: IShowOpenScreenCallback?) {
        SplashAdPresenter.showAd(rootView, callback)
    }

    override fun checkOpenScreen(adItemBean: AdConfigItemBean?): Boolean {
        return SplashAdPresenter.isNativeSplashBean(adItemBean)
    }

}
