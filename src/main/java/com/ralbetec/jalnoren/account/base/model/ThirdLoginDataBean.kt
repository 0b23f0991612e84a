/*
 * Third-party authorization data: third and union_id default to empty strings, and every other
 * field defaults to null.
 */
package com.ralbetec.jalnoren.account.base.model

/**
 * 第三方登录授权信息
 */
class ThirdLoginDataBean {
    var third: String = ""
    var open_id: String? = null
    var union_id: String = ""
    var nickname: String? = null
    var avatar: String? = null
    var access_token: String? = null
    var status: String? = null
}
