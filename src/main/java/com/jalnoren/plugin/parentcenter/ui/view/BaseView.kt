/*
 * Screen callbacks shared by views: show loading, or show a failure message.
 */
package com.jalnoren.plugin.parentcenter.ui.view

interface BaseView {
    fun showLoding()

    fun showResultFail(msg: String)
}
