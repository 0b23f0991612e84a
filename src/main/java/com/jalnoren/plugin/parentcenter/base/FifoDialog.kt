/*
 * Pairs a dialog with an optional dismiss listener; both fields are nullable and can be replaced.
 */
package com.jalnoren.plugin.parentcenter.base

import android.app.Dialog
import android.content.DialogInterface

class FifoDialog(dialog: Dialog?, onDismissListener: DialogInterface.OnDismissListener? = null) {

    var dialog: Dialog? = dialog
    var onDismissListener: DialogInterface.OnDismissListener? = onDismissListener

}
