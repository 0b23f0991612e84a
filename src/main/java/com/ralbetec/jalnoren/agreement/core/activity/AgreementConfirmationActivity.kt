/*
 * Shows an agreement page with accept and decline buttons. It reuses AgreementTitleActivity's
 * loading and swaps in its own layout. Each button sets a result and finishes, and the result only
 * reaches the caller when the page was opened with a nonzero request code. A service-agreement
 * link opens its own titled page when the bean carries a builder.
 */
package com.ralbetec.jalnoren.agreement.core.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ralbetec.jalnoren.R
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean

/**
 * Agreement page that asks to accept: accept gives RESULT_OK, decline RESULT_CANCELED.
 */
open class AgreementConfirmationActivity : AgreementTitleActivity() {
    /**
     * The parent's initData inflates whatever layoutId holds, so this override is enough to change
     * the layout.
     */
    override val layoutId = R.layout.agreement_activity_confirmation

    override fun initListeners() {
        button(R.id.agreement_accept, bean.confirmStr, RESULT_OK)
        button(R.id.agreement_decline, bean.cancelStr, RESULT_CANCELED)
        // The `!!` means the layout must contain agreement_service.
        val service = findCachedView(R.id.agreement_service)!!
        val builder = bean.serviceAgreementBuilder
        if (builder == null) {
            service.visibility = View.GONE
        } else {
            // asTitleView shows the service agreement as a title-bar page on top of this one.
            service.setOnClickListener { builder.asTitleView().show(this) }
        }
    }

    private fun button(id: Int, text: String?, result: Int) {
        val button = findCachedView(id) as TextView
        // A null or empty label keeps the text from the layout.
        if (!text.isNullOrEmpty()) button.text = text
        button.setOnClickListener {
            // The result is set before finish, so it is delivered when the page closes.
            setResult(result)
            finish()
        }
    }

    companion object {
        fun start(activity: Activity, bean: AgreementInfoBean) {
            open(activity, bean, AgreementConfirmationActivity::class.java)
        }
    }
}
