/*
 * Handles a tap on the welcome insert's picture for the ad stored by bindMediaBean; with nothing
 * bound, a tap does nothing. The click is always reported first. An ad with a video then opens
 * AdVideoDialog on the main activity; any other ad opens its openUrl through a VIEW intent.
 * Finally the WelcomeInsert plugin is asked to remove the insert.
 */
package com.jalnoren.plugin.welcomeinsert.core

import android.content.Intent
import android.net.Uri
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugin.parentcenter.dialog.AdVideoDialog
import com.jalnoren.plugin.welcomeinsert.analysis.WelcomeInsertAnalysis
import com.jalnoren.plugins.interfaces.IWelcomeInsert
import com.jalnoren.utils.PluginUtil

/** A tap on the welcome insert's picture: reported, then its video's cover or its link is opened and the insert closes. */
class WelcomeInsertADClickLogic {
    private var adMediaBean: ADMediaBean? = null

    fun bindMediaBean(bean: ADMediaBean?) {
        adMediaBean = bean
    }

    fun onAdClick() {
        val bean = adMediaBean ?: return
        WelcomeInsertAnalysis.reportClick(bean)
        // Without a main activity the click is still reported, but nothing opens and the insert
        // stays.
        val activity = App.get().mainActivity ?: return
        if (!bean.video.isNullOrEmpty()) {
            AdVideoDialog(activity, bean).show()
        } else {
            // When openType is "0" or there is no URL, the method returns early. The extra event
            // is then not reported and the insert is not removed.
            if (bean.openType == "0" || bean.openUrl.isNullOrEmpty()) return
            WelcomeInsertAnalysis.reportEvent(bean)
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.openUrl)))
        }
        (PluginUtil.getPlugin("WelcomeInsert") as? IWelcomeInsert)?.removeWelcomeInsert()
    }
}
