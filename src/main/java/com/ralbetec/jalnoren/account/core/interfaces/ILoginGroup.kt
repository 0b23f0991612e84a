/*
 * Screens for one login style: show receives the Login, and loginStart, loginEnd, loginCancel and
 * loginSucceed mark its stages. The show methods open screens with any phone number or third-party
 * data they need.
 */
package com.ralbetec.jalnoren.account.core.interfaces

import android.content.Context
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.login.Login

/**
 * 登录界面组合：一种样式的登录、短信登录、找回密码、短信验证与三方绑定界面
 */
interface ILoginGroup {
    fun show(login: Login)
    fun loginStart()
    fun loginEnd()
    fun loginCancel()
    fun loginSucceed()
    fun showLogin(context: Context)
    fun showSmsLogin(context: Context)
    fun showForgetPassword(context: Context)
    fun showSmsCheck(context: Context, phone: String)
    fun showThirdBind(context: Context, data: ThirdLoginDataBean)
}
