/*
 * A dialog with no title that shows the load_dialog layout.
 */
package com.jalnoren.widgets

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.ralbetec.jalnoren.R

/** A "please wait" box that the user can't close. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.load_dialog)
        // Back and outside touches don't close it, so the code that shows it must dismiss it.
        setCancelable(false)
    }

    class Builder {
        fun create(context: Context): LoadingDialog? = LoadingDialog(context)
    }
}
