/*
 * Bundles the app facts, the screen size and the host callbacks that the agreement module is given
 * at init.
 */
package com.ralbetec.jalnoren.agreement.core

/**
 * What the agreement module is told about the app and the phone.
 */
class AgreementConfig(val appInfo: AppInfo, val phoneInfo: PhoneInfo, listener: AgreementInfoListener) {
    val agreementInfoListener: AgreementInfoListener = listener

    class AppInfo(
        val groupType: Int,
        val channel: String,
        val plugins: String,
        val certType: String,
        val companySign: String
    )

    class PhoneInfo(val width: Int, val height: Int)

    /**
     * These are questions the module asks the host app: whether it may ask for a permission, and
     * the height of a notch.
     */
    interface AgreementInfoListener {
        fun canRequestPermission(permission: String?): Boolean

        fun getNotchScreenHeight(): Int
    }
}
