/*
 * Opens the same agreement page with AgreementTitleActivity's loading unchanged. Only the class
 * that its start opens is different.
 */
package com.ralbetec.jalnoren.agreement.core.activity

import android.app.Activity
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean

/**
 * The VIP title page (always portrait, see AgreementHelper).
 */
class AgreementTitleVipActivity : AgreementTitleActivity() {

    companion object {
        fun start(activity: Activity, bean: AgreementInfoBean) {
            open(activity, bean, AgreementTitleVipActivity::class.java)
        }
    }
}
