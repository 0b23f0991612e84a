/*
 * Runs the login flow's dialogs as one group: each show* override builds one dialog, sets its
 * loginGroup back to this group so the dialogs can pass control to one another, and shows it.
 * Showing the group opens the SMS login dialog first. Between loginStart and loginEnd one
 * EntranceFragment is shown as a backdrop through the login config's background listener, then
 * hidden before the base class ends the login.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background

import android.content.Context
import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BindThirdAccountDialog

/**
 * @Desc 登录界面组，登录期间显示背景界面
 * 
 */
class EcLoginGroup : BaseLoginGroup() {
    /**
     * Created on first use and then kept, so each loginStart shows the same fragment and loginEnd
     * hides the one that was shown.
     */
    var bgFragment: EntranceFragment? = null

    override fun show(login: Login) {
        super.show(login)
        // No dialog opens when the login has no context.
        login.context?.let { showSmsLogin(it) }
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        BindThirdAccountDialog(context, data).apply {
            loginGroup = this@EcLoginGroup
        }.show()
    }

    override fun showSmsCheck(context: Context, phone: String) {
        EcSmsCheckDialog(context, phone).apply {
            loginGroup = this@EcLoginGroup
        }.show()
    }

    override fun showLogin(context: Context) {
        EcLoginDialog(context).apply {
            loginGroup = this@EcLoginGroup
        }.show()
    }

    override fun showForgetPassword(context: Context) {
        EcForgetPasswordDialog(context).apply {
            loginGroup = this@EcLoginGroup
        }.show()
    }

    override fun showSmsLogin(context: Context) {
        EcLoginSmsDialog(context).apply {
            loginGroup = this@EcLoginGroup
        }.show()
    }

    override fun loginStart() {
        super.loginStart()
        // Reused if already created; a new fragment is made only the first time.
        if (bgFragment == null) {
            bgFragment = EntranceFragment()
        }
        login?.loginConfig?.loginBackgroundListener?.showBackgroundFragment(bgFragment as Fragment?)
    }

    override fun loginEnd() {
        login?.loginConfig?.loginBackgroundListener?.hideBackgroundFragment(bgFragment as Fragment?)
        super.loginEnd()
    }
}
