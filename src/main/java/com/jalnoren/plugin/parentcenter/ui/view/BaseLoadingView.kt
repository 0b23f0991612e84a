package com.jalnoren.plugin.parentcenter.ui.view

/**
 * 加载展示
 *
 */
interface BaseLoadingView {
    /** 显示加载页 */
    fun showLoading()

    /** 加载完成 */
    fun loadSuccess()

    /** 加载失败 */
    fun loadFail(msg: String)
}
