/*
 * Kotlin object whose @JvmStatic methods can be called statically from Java. Each call looks up
 * the DownloadManager plugin anew. When it is missing or not a PluginDownload, getFilePath returns
 * "", startSimpleDownload returns null and cancelById does nothing.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.listeners.DownloadListener
import com.jalnoren.plugin.download.PluginDownload
import com.jalnoren.utils.PluginUtil

/** Facade of the download plugin; without it nothing downloads. */
object DownloadManagerPao {
    private val plugin get() = PluginUtil.getPlugin("DownloadManager") as? PluginDownload

    @JvmStatic
    fun getFilePath(url: String, ext: String?, name: String, dir: String): String = plugin?.getFilePath(url, ext, name, dir) ?: ""

    @JvmStatic
    fun startSimpleDownload(url: String, path: String, wifiOnly: Boolean, listener: DownloadListener?): String? =
        plugin?.startSimpleDownload(url, path, wifiOnly, listener)

    @JvmStatic
    fun cancelById(id: String?, deleteFile: Boolean) {
        plugin?.cancelById(id, deleteFile)
    }
}
