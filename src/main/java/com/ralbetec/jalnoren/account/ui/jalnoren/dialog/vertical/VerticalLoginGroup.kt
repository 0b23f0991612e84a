/*
 * Opens the vertical dialog for each screen of the account flow. Each dialog receives this group
 * through setLoginGroup before show. When a dialog asks to move to another screen, the request
 * comes back to this same group. Entry through show starts on SMS login, not on the password form.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.vertical

import android.content.Context
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BindThirdAccountDialog

/**
 * 登录、忘记密码、短信验证、第三方登录绑定等账号操作的跳转 Group
 */
class VerticalLoginGroup : BaseLoginGroup() {

    override fun show(login: Login) {
        super.show(login)
        // If the Login has no context, nothing opens beyond what super.show does.
        login.context?.let { context ->
            showSmsLogin(context)
        }
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        // The third-party bind screen uses the shared BindThirdAccountDialog, not a vertical
        // variant.
        BindThirdAccountDialog(context, data).apply {
            setLoginGroup(this@VerticalLoginGroup)
            show()
        }
    }

    override fun showSmsCheck(context: Context, phone: String) {
        // This uses VerticalSmsCheckDialog, not the SmsCheckDialog class from the normal package.
        VerticalSmsCheckDialog(context, phone).apply {
            setLoginGroup(this@VerticalLoginGroup)
            show()
        }
    }

    /**
     * Each call creates a new dialog instance, and no earlier dialog is dismissed here.
     */
    override fun showLogin(context: Context) {
        VerticalLoginDialog(context).apply {
            setLoginGroup(this@VerticalLoginGroup)
            show()
        }
    }

    override fun showForgetPassword(context: Context) {
        VerticalForgetPasswordDialog(context).apply {
            setLoginGroup(this@VerticalLoginGroup)
            show()
        }
    }

    override fun showSmsLogin(context: Context) {
        VerticalLoginSmsDialog(context).apply {
            setLoginGroup(this@VerticalLoginGroup)
            show()
        }
    }
}
