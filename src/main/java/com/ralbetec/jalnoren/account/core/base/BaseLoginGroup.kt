/*
 * Keeps the Login passed to show and forwards start, end, cancel and success events to the
 * listener in its loginConfig. Each forward does nothing when login, its config or the listener is
 * null.
 */
package com.ralbetec.jalnoren.account.core.base

import com.ralbetec.jalnoren.account.core.interfaces.ILoginGroup
import com.ralbetec.jalnoren.account.core.login.Login

/**
 * 登陆页面组合
 */
abstract class BaseLoginGroup : ILoginGroup {
    //当前登陆入口
    var login: Login? = null

    /**
     * 展示
     */
    override fun show(login: Login) {
        // Stored before loginStart so the start event reaches this login's listener.
        this.login = login
        loginStart()
    }

    /**
     * 登陆开始
     */
    override fun loginStart() {
        if (login?.loginConfig?.loginListener != null) {
            login?.loginConfig?.loginListener?.onLoginStart()
        }
    }

    /**
     * 登陆结束
     */
    override fun loginEnd() {
        if (login?.loginConfig?.loginListener != null) {
            login?.loginConfig?.loginListener?.onLoginEnd()
        }
    }

    /**
     * 登陆取消
     */
    override fun loginCancel() {
        if (login?.loginConfig?.loginListener != null) {
            login?.loginConfig?.loginListener?.onLoginCancel()
        }
    }

    /**
     * 登陆成功
     */
    override fun loginSucceed() {
        if (login?.loginConfig?.loginListener != null) {
            login?.loginConfig?.loginListener?.onLoginSuccess()
        }
    }
}
