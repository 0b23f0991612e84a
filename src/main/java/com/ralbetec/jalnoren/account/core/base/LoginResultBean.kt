/*
 * Describes the outcome of a login attempt as an integer code plus at most one payload. Each
 * companion factory creates a fresh instance, sets code and fills only the field that matches that
 * code. Callers should branch on code before reading msg, loginInfoBean or thirdLoginDataBean,
 * since the fields a factory does not set stay null.
 */
package com.ralbetec.jalnoren.account.core.base

import com.ralbetec.jalnoren.account.base.model.LoginInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean

class LoginResultBean {

    companion object {
        const val LOGIN_ERROR_CODE = 0
        const val LOGIN_SUCCESS_CODE = 1
        const val SMS_CHECK_CODE = 2
        const val BINDING_ACCOUNT_CODE = 3

        fun loginError(msg: String?): LoginResultBean {
            val resultBean = LoginResultBean()
            resultBean.code = LOGIN_ERROR_CODE
            resultBean.msg = msg
            return resultBean
        }

        fun loginSuccess(loginInfoBean: LoginInfoBean): LoginResultBean {
            val resultBean = LoginResultBean()
            resultBean.code = LOGIN_SUCCESS_CODE
            resultBean.loginInfoBean = loginInfoBean
            return resultBean
        }

        fun smsCheck(): LoginResultBean {
            val resultBean = LoginResultBean()
            resultBean.code = SMS_CHECK_CODE
            return resultBean
        }

        fun bindingAccount(thirdLoginDataBean: ThirdLoginDataBean): LoginResultBean {
            val resultBean = LoginResultBean()
            resultBean.code = BINDING_ACCOUNT_CODE
            resultBean.thirdLoginDataBean = thirdLoginDataBean
            return resultBean
        }
    }

    /**
     * Starts at 0, which equals LOGIN_ERROR_CODE, so an instance built directly with the
     * constructor reads as an error until code is set.
     */
    var code = 0
    var msg: String? = null

    /**
     * 登录成功的数据
     */
    var loginInfoBean: LoginInfoBean? = null

    /**
     * 第三方登录时未绑定账号则数据在该字段中
     */
    var thirdLoginDataBean: ThirdLoginDataBean? = null
}
