package com.jalnoren.plugin.debugsystem.bean

/**
 * @desc SDK LOG 包含SDK名称、版本号、状态
 */
data class SdkLogBean(
    val name: String,
    val version: String,
    val status: String
)
