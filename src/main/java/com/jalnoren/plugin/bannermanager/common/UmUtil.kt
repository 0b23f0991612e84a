/*
 * Sends Umeng events for banner B. Request and failure are keyed by the config key, and failure
 * adds the message. Exposure and click add the activity name, joined with an underscore.
 */
package com.jalnoren.plugin.bannermanager.common

import com.jalnoren.umeng.UmengAnalytics

/** Umeng events of the native banner B. */
object UmUtil {
    fun recordRequest(key: String) = UmengAnalytics.get().sendEvent("banner_b_request", key)

    fun recordLoadFail(key: String, msg: String) = UmengAnalytics.get().sendEvent("banner_b_fail", key + "_" + msg)

    fun recordExposure(key: String, activityName: String) = UmengAnalytics.get().sendEvent("banner_b_exposure", key + "_" + activityName)

    fun recordClick(key: String, activityName: String) = UmengAnalytics.get().sendEvent("banner_b_click", key + "_" + activityName)
}
