/*
 * Sends the parent center's account-manager show and click events through UmengAnalytics; click
 * events carry a label.
 */
package com.jalnoren.plugin.parentcenter.analysis

import com.jalnoren.umeng.UmengAnalytics

/** Analytics of the parent center's pages. */
object ParentCenterAnalysis {
    fun accountManagerClick(label: String) = UmengAnalytics.get().sendEvent("account_manager_click", label)

    fun accountManagerShow() = UmengAnalytics.get().sendEvent("account_manager_show")
}
