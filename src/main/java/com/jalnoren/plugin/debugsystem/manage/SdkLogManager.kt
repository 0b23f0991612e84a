/*
 * Keeps a lazily created list of SDK name, version and status records, appended by addLog.
 */
package com.jalnoren.plugin.debugsystem.manage

import com.jalnoren.plugin.debugsystem.bean.SdkLogBean

object SdkLogManager {
    fun addLog(name: String, version: String, status: String) {
        data.add(SdkLogBean(name, version, status))
    }

    val data by lazy { mutableListOf<SdkLogBean>() }
}
