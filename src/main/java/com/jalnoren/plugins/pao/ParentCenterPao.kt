package com.jalnoren.plugins.pao

import com.jalnoren.plugin.parentcenter.PluginParentCenter
import com.jalnoren.utils.PluginUtil

/** Facade of the parent center plugin; does nothing when the plugin is absent. */
object ParentCenterPao {
    private val plugin get() = PluginUtil.getPlugin("ParentCenter") as? PluginParentCenter

    @JvmStatic
    fun getSkuDetails() {
        plugin?.getSkuDetails()
    }

    @JvmStatic
    fun toPayMethod(productId: String, source: String?) {
        plugin?.toPayMethod(productId, source ?: "")
    }

    @JvmStatic
    fun exitGameEvents() {
        plugin?.exitGameEvents()
    }
}
