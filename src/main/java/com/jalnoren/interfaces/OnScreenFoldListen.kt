package com.jalnoren.interfaces

import com.ralbetec.jalnoren.account.core.interfaces.IScreenFoldListener

/** A fold listener that may opt out (isAdaptFold false). */
interface OnScreenFoldListen : IScreenFoldListener {
    fun isAdaptFold(): Boolean
}
