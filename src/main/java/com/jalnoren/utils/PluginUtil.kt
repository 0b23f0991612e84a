package com.jalnoren.utils

import com.jalnoren.base.BasePlugin
import com.jalnoren.managers.PluginManager

/**
 * Finds a plugin by the name it has in plugins.properties.
 */
object PluginUtil {

    fun getPlugin(name: String): BasePlugin? {
        return PluginManager.get().plugins["plugin_$name"]
    }

    /** The plugin as it is, for a cast to the interface the caller needs; null when absent. */
    fun getPluginWithoutCheck(name: String): Any? = getPlugin(name)
}
