/*
 * Shows a loading dialog built from the account_dialog_loading layout; setTitle writes text into
 * its tv_load_dialog view and does nothing if that view is not found.
 */
package com.ralbetec.jalnoren.account.core.dialog

import android.content.Context
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.R
import com.ralbetec.jalnoren.account.core.base.BaseDialog

class LoadingDialog(context: Context) : BaseDialog(context){

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_loading
    }

    override fun initViews() {

    }

    fun setTitle(title:String){
        findViewById<TextView>(R.id.tv_load_dialog)?.let {
            it.text = title
        }
    }

}
