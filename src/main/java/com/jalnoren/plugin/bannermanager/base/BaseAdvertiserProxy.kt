/*
 * Wraps one ad config item under a tag and decides whether its ad source can be used. isAvailable
 * first checks that every SDK class named by the subclass can be loaded. It then asks the subclass
 * whether the parameters are valid, and logs which check failed.
 */
package com.jalnoren.plugin.bannermanager.base

import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.utils.BBLogUtil

abstract class BaseAdvertiserProxy(private val tag: String, private val adConfigItem: AdConfigItemBean) {

    /**
     * 判断广告参数是否正确  isAvailable总体判断是否可用
     */
    abstract fun isParamsValid(): Boolean
    abstract fun getSdkClassNames(): Array<String>

    private fun isSdkAvailable(): Boolean {
        var available = false
        val adClassList = getSdkClassNames()
        try {
            for (className in adClassList) {
                // Passing false only checks that the class can be found, without running its
                // static initializers. The first missing class throws, which skips setting
                // available to true.
                Class.forName(className, false, App.get().classLoader)
            }
            available = true
        } catch (e: Exception) {
        }
        return available
    }

    fun getTag(): String {
        return tag
    }

    /**
     * 判断广告是否可用
     */
    val isAvailable: Boolean
        get() {
            if (!isSdkAvailable()) {
                BBLogUtil.baAd("PluginBannerManager $tag:广告sdk不存在")
                return false
            }
            if (!isParamsValid()) {
                BBLogUtil.baAd("PluginBannerManager $tag:广告参数不正确")
                return false
            }
            return true
        }

    fun getAdConfigItem(): AdConfigItemBean {
        return adConfigItem
    }
}
