/*
 * Shows toasts on AccountHelper.app; nothing shows when the app is unset or the message is null or
 * empty.
 */
package com.ralbetec.jalnoren.account.core.utils

import android.text.TextUtils
import android.widget.Toast
import com.ralbetec.jalnoren.account.core.AccountHelper

object ToastUtil {

    fun showToastLong(msg: String?) = show(msg, Toast.LENGTH_LONG)

    fun showToastShort(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    /**
     * Identical to showToastShort: both pass LENGTH_SHORT.
     */
    fun toastShort(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    private fun show(msg: String?, duration: Int) {
        val app = AccountHelper.app
        if (app != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(app, msg, duration).show()
        }
    }
}
