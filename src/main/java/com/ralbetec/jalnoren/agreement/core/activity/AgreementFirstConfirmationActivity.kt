/*
 * Shows a permission guide page. It runs the parent's setup first, then replaces the title with
 * one that lists the permissions from urlList. Accept and decline work as on
 * AgreementConfirmationActivity.
 */
package com.ralbetec.jalnoren.agreement.core.activity

import android.app.Activity
import android.widget.TextView
import com.ralbetec.jalnoren.R
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean

/**
 * Permission guide: lists the permissions in urlList and asks to go on.
 */
class AgreementFirstConfirmationActivity : AgreementConfirmationActivity() {

    override fun initData() {
        // super.initData must run first, because it parses the bean and inflates the layout this
        // title lives in.
        super.initData()
        // Each name keeps only the part after the last dot, so "android.permission.CAMERA" becomes
        // "CAMERA". A null list gives an empty list.
        val names = bean.urlList.orEmpty().joinToString("\n") { it.substringAfterLast('.') }
        (findCachedView(R.id.agreement_title) as TextView).text = getString(R.string.agreement_permission_title, names)
    }

    companion object {
        fun start(activity: Activity, bean: AgreementInfoBean) {
            open(activity, bean, AgreementFirstConfirmationActivity::class.java)
        }
    }
}
