/*
 * Holds the single page controller and runs its init once, on first access.
 */
package com.ralbetec.jalnoren.debug.core

import com.ralbetec.jalnoren.debug.core.manager.DebugPageControl

object DebugSystemHelper {
    val debugPageControl = DebugPageControl()

    init {
        debugPageControl.init()
    }
}
