/*
 * Decides which Mamale dialog appears at each step of the login flow. show starts the flow on the
 * SMS login dialog. Each showX method builds a fresh dialog for the given context, links it back
 * to this group with setLoginGroup and then shows it. Steps taken inside a dialog therefore come
 * back here to open the next one. This class keeps no reference to the dialogs it opens.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.login.Login

class MamaleLoginGroup : BaseLoginGroup() {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun show(login: Login) {
        if (PatchProxy.proxy(arrayOf<Any?>(login), this, changeQuickRedirect, false, "show(Login)", arrayOf<Class<*>>(Login::class.java), Void.TYPE).isSupported) {
            return
        }
        // The base group's show runs first. If login.context is null after that, no dialog is
        // displayed at all.
        super.show(login)
        login.context?.let {
            showSmsLogin(it)
        }
    }

    override fun showSmsLogin(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "showSmsLogin(Context)", arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        // setLoginGroup comes before show, so the dialog is already linked to this group by the
        // time the user can interact with it.
        MamaleLoginSmsDialog(context).apply {
            setLoginGroup(this@MamaleLoginGroup)
            show()
        }
    }

    override fun showLogin(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "showLogin(Context)", arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        MamaleLoginDialog(context).apply {
            setLoginGroup(this@MamaleLoginGroup)
            show()
        }
    }

    override fun showForgetPassword(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "showForgetPassword(Context)", arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        MamaleForgetPasswordDialog(context).apply {
            setLoginGroup(this@MamaleLoginGroup)
            show()
        }
    }

    override fun showSmsCheck(context: Context, phone: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, phone), this, changeQuickRedirect, false, "showSmsCheck(Context,String)", arrayOf<Class<*>>(Context::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // The phone number chosen in the previous step is handed to the SMS check dialog through
        // its constructor.
        MamaleSmsCheckDialog(context, phone).apply {
            setLoginGroup(this@MamaleLoginGroup)
            show()
        }
    }

    override fun showThirdBind(context: Context, data: ThirdLoginDataBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, data), this, changeQuickRedirect, false, "showThirdBind(Context,ThirdLoginDataBean)", arrayOf<Class<*>>(Context::class.java, ThirdLoginDataBean::class.java), Void.TYPE).isSupported) {
            return
        }
    }
}
