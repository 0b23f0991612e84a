/*
 * Two third-party bind flags, both false by default; the read-only properties just mirror the
 * vars.
 */
package com.ralbetec.jalnoren.account.base.model

/**
 * 第三方绑定信息（third_bind_list[0]）
 */
class ThirdBindInfoBean {
    var huaweiIsBinded = false
    var xiaomiIsBinded = false

    val isHuaweiBinded: Boolean
        get() = huaweiIsBinded

    val isXiaomiBinded: Boolean
        get() = xiaomiIsBinded
}
