package com.jalnoren.plugin.shanyan.common

/**
 * 一键登录常量
 * @ClassName OneKeyConst
 */
object OneKeyConst {
    // 闪验返回码
    const val CODE_PREFETCH_SUCCESS = 1022

    // 请求预取号响应值
    const val CODE_SUCCESS = 1000
}
