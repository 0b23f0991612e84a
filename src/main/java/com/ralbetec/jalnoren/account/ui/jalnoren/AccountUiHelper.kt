package com.ralbetec.jalnoren.account.ui.jalnoren

import com.ralbetec.jalnoren.account.base.Account

/**
 * UI SDK 的功能控制类
 */
object AccountUiHelper {

    /**
     * 初始化
     */
    fun init() {
        //将对外提供的功能实现注册到Account中
        Account.setUiControl(AccountUiContorl)
    }
}
