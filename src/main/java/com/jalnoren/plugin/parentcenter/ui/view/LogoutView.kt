/*
 * Logout screen callbacks; messages may be null, and the screen supplies a Context.
 */
package com.jalnoren.plugin.parentcenter.ui.view

import android.content.Context

interface LogoutView {
    fun showLoading(msg: String?)

    fun logoutSuccess()

    fun logoutFail(msg: String?)

    fun getCurrentContext(): Context
}
