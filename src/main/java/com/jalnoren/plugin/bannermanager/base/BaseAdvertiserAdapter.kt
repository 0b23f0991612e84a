/*
 * Base class for an ad source adapter, paired with a proxy that holds the ad config item. loadAd
 * stores the listener and, in debug mode, may overwrite the config's ad unit id. It then hands
 * control to the subclass's startLoad.
 */
package com.jalnoren.plugin.bannermanager.base

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.listeners.BBAdListener

abstract class BaseAdvertiserAdapter(private val proxy: BaseAdvertiserProxy) {
    private var listener: BBAdListener? = null

    abstract fun createBanner(): BaseAdvertiserBanner?

    fun getProxy(): BaseAdvertiserProxy {
        return proxy
    }

    fun loadAd(listener: BBAdListener) {
        this.listener = listener
        // 调试模式下可替换广告位id
        if (App.get().debug) {
            val debugAdUnitId = getDebugAdUnitId()
            // The default getDebugAdUnitId returns an empty string, which fails this check and
            // leaves the configured ad unit id unchanged.
            if (!TextUtils.isEmpty(debugAdUnitId)) {
                proxy.getAdConfigItem().setAdUnitId(debugAdUnitId)
            }
        }
        startLoad()
    }

    abstract fun startLoad()
    abstract fun show()

    abstract fun destroy()

    open fun getDebugAdUnitId(): String {
        return ""
    }

    fun getListener(): BBAdListener? {
        return listener
    }

    fun setListener(listener: BBAdListener?) {
        this.listener = listener
    }
}
