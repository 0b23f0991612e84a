/*
 * Keeps one process-wide list of fold-change listeners and calls them newest-first; duplicates are
 * allowed, and each registration is called once per dispatch.
 */
package com.ralbetec.jalnoren.account.core.manager

import com.ralbetec.jalnoren.account.core.interfaces.IScreenFoldListener

/**
 * 文件描述：统管折叠屏变化的观察者
 **/
object ScreenFoldManager {

    private val listDelegate by lazy { mutableListOf<IScreenFoldListener>() }

    val list
        get() = listDelegate

    /**
     * 分发变化
     */
    fun forEachFoldChage(isChangeToPad: Boolean) {
        // Walking from the end lets a listener remove itself during its own callback without any
        // other listener being skipped.
        for (i in list.lastIndex downTo 0) {
            list[i].onFoldChange(isChangeToPad)
        }
    }

    /**
     * 添加观察
     */
    fun addOnScreenFoldListen(listener: IScreenFoldListener) {
        list.add(listener)
    }



    /**
     * 移除观察
     */
    fun removeOnScreenFoldListen(listener: IScreenFoldListener) {
        list.remove(listener)
    }

}
