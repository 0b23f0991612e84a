/*
 * Sends an event name to UmengAnalytics under the fixed "download_manager" key.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.umeng.UmengAnalytics

object SupperAppUmengManager {
    fun sendEvent(event: String) = UmengAnalytics.get().sendEvent("download_manager", event)
}
