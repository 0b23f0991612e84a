/*
 * Supplies the plugin-list string for the agreement config: the Plugins metadata value if set,
 * otherwise the registered plugin keys joined by '|'.
 */
package com.jalnoren.plugin.agreement.common

import com.jalnoren.app.App
import com.jalnoren.managers.PluginManager

import java.util.Locale

object AgreementHelper {

    private const val META_DATA_KEY_PLUGINS = "Plugins"

    fun getPlugins(): String {
        var plugins = App.get().METADATA.getString(META_DATA_KEY_PLUGINS, "")
        if (!plugins.isNullOrEmpty()) {
            return plugins
        }
        val sbPlugins = StringBuilder()
        val map = PluginManager.get().plugins
        for (key in map.keys) {
            sbPlugins.append("|")
            sbPlugins.append(key.replace("plugin_", "").lowercase(Locale.getDefault()))
        }
        // substring(1) drops the leading separator, so keys plugin_Ad and plugin_Share give
        // "ad|share"; with no plugins an empty string is returned.
        plugins = if (sbPlugins.isNotEmpty()) {
            sbPlugins.substring(1)
        } else {
            sbPlugins.toString()
        }
        return plugins
    }
}
