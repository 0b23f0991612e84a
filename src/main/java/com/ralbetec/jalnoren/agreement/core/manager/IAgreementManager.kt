/*
 * Declares looking up agreement text by an integer type and showing an agreement on an Activity
 * from a Builder.
 */
package com.ralbetec.jalnoren.agreement.core.manager

import android.app.Activity
import android.content.Context

import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager

interface IAgreementManager {
    fun getAgreement(context: Context, type: Int): String

    fun showAgreement(activity: Activity, builder: AgreementManager.Builder): Boolean
}
