/*
 * Builds the JSON request body for three login modes: phone with password, phone with SMS code,
 * and third-party login. Each builder method fills ident, platform and deviceName plus its own
 * mode's fields on this instance, then returns the same instance for chaining. Fields a mode does
 * not set stay null. Calling two builders on one instance keeps fields from both, so each request
 * needs a fresh instance.
 */
package com.ralbetec.jalnoren.account.core.bean

import com.google.gson.annotations.SerializedName

class PostLoginBodyBean {

    var ident: String? = null
    var platform: String? = null
    var code: String? = null

    @SerializedName("device_name")
    var deviceName: String? = null
    var phone: String? = null
    var password: String? = null

    @SerializedName("third_login")
    var thirdLogin: PostLoginThirdLoginBodyBean? = null

    /**
     * 手机号密码登录
     */
    fun login(
        ident: String,
        platform: String,
        deviceName: String,
        phone: String,
        password: String
    ): PostLoginBodyBean {
        this.ident = ident
        this.platform = platform
        this.deviceName = deviceName
        this.phone = phone
        this.password = password
        return this
    }

    /**
     * 手机号验证码登录
     */
    fun smsLogin(
        ident: String,
        platform: String,
        deviceName: String,
        phone: String,
        code: String
    ): PostLoginBodyBean {
        this.ident = ident
        this.platform = platform
        this.deviceName = deviceName
        this.phone = phone
        this.code = code
        return this
    }

    /**
     * 第三方登录
     */
    fun thirdLogin(
        ident: String,
        platform: String,
        deviceName: String,
        thirdLogin: PostLoginThirdLoginBodyBean
    ): PostLoginBodyBean {
        this.ident = ident
        this.platform = platform
        this.deviceName = deviceName
        this.thirdLogin = thirdLogin
        return this
    }
}
