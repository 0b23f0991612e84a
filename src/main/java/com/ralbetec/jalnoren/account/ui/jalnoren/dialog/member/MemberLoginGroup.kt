/*
 * Opens the member login dialogs. show starts the flow with the SMS login dialog. Each other show
 * method builds a fresh dialog of the matching kind, attaches this group to it through
 * setLoginGroup, then shows it.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BindThirdAccountDialog

/**
 * Description:登录页面集合
 */
class MemberLoginGroup : BaseLoginGroup() {

    override fun show(login: Login) {
        super.show(login)
        // If login has no context, nothing is opened beyond what super.show does.
        login.context?.let { showSmsLogin(it) }
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        val dialog = BindThirdAccountDialog(context, data)
        // The group is attached before show(), so the dialog already holds it when first
        // displayed.
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        val dialog = MemberSmsCheckDialog(context, phone)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showLogin(context: Context) {
        val dialog = MemberLoginDialog(context)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showForgetPassword(context: Context) {
        val dialog = MemberForgetPasswordDialog(context)
        dialog.setLoginGroup(this)
        dialog.show()
    }

    override fun showSmsLogin(context: Context) {
        val dialog = MemberLoginSmsDialog(context)
        dialog.setLoginGroup(this)
        dialog.show()
    }
}
