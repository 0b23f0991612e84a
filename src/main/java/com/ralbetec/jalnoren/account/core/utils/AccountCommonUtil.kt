/*
 * Length-only phone check: any 11-character string passes, whether or not it holds digits.
 */
package com.ralbetec.jalnoren.account.core.utils

object AccountCommonUtil {
    /** 手机号为 11 位 */
    fun isPhoneLength(phone: String): Boolean = phone.length == 11
}
