/*
 * Hides the soft keyboard attached to the view's window. A null view does nothing.
 */
package com.jalnoren.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewHelp {
    @JvmStatic
    fun hideSoftInput(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
