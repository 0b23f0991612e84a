/*
 * Opens the dialogs of the normal login flow, starting with SMS login. For every screen it is
 * asked to show, it creates a fresh dialog with this group attached.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

import android.content.Context
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BindThirdAccountDialog

class NormalLoginGroup : BaseLoginGroup() {
    /**
     * super.show runs first. The SMS dialog opens only when the login has a context, so a null
     * context shows nothing.
     */
    override fun show(login: Login) {
        super.show(login)
        login.context?.let {
            showSmsLogin(it)
        }
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        // Each call builds a new dialog, so state such as the agreement tick does not carry over.
        // setLoginGroup comes before show so the dialog already holds this group when it is
        // displayed.
        val dialog = BindThirdAccountDialog(context, data)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        val dialog = SmsCheckDialog(context, phone)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showLogin(context: Context) {
        val dialog = LoginDialog(context)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showForgetPassword(context: Context) {
        val dialog = ForgetPasswordDialog(context)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showSmsLogin(context: Context) {
        val dialog = LoginSmsDialog(context)
        dialog.setLoginGroup(this)
        dialog.show()
    }

}
