package com.jalnoren.utils

/** Payment switches. */
object PayUtil {
    /** Payment is on unless the configuration's "pay_state" switch is "0". */
    fun isPayOpen() = SpUtil.getString("pay_state", "1") != "0"
}
