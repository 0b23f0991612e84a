/*
 * assist hangs one layout listener on the decor view, and clear removes that same instance.
 * Between the two calls, every layout pass may resize the first child of the content view.
 */
package com.ralbetec.jalnoren.account.core.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * 全屏时软键盘弹出，内容高度跟随可见区域变化，避免输入框被遮挡
 */
class AndroidBug5497Workaround {
    private var decor: View? = null
    private var usableHeight = 0
    private val listener = ViewTreeObserver.OnGlobalLayoutListener { resize() }

    fun assist(decorView: View) {
        decor = decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun clear() {
        decor?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        decor = null
    }

    private fun resize() {
        val content = decor?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        val r = Rect()
        content.getWindowVisibleDisplayFrame(r)
        val height = r.bottom - r.top
        // Skipped when the visible height is unchanged. With a 2000 px root, a visible height of
        // 1200 hides 800 px, which is more than 500, so the child gets 1200. A visible height of
        // 1900 hides only 100 px and restores MATCH_PARENT.
        if (height > 0 && height != usableHeight) {
            usableHeight = height
            val full = content.rootView.height
            content.layoutParams?.let {
                it.height = if (full - height > full / 4) height else ViewGroup.LayoutParams.MATCH_PARENT
                content.requestLayout()
            }
        }
    }
}
