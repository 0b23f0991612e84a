/*
 * Two-choice callback; the exit dialogs here use it, with confirm finishing the activity.
 */
package com.jalnoren.plugin.parentcenter.interfaces

interface NetTipInterface {
    fun cancel()

    fun confirm()
}
