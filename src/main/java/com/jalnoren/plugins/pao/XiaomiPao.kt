/*
 * Returns the XiaomiUnion plugin; Kotlin's nullable cast passes null but throws on another type.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IThirdAccount
import com.jalnoren.utils.PluginUtil

/**
 * 小米联运插件的入口，插件不在时为 null
 */
object XiaomiPao {
    fun getUnionPlugin(): IThirdAccount? = PluginUtil.getPlugin("XiaomiUnion") as IThirdAccount?
}
