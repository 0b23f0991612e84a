/*
 * Told when the screen's fold state changes; isFold is the new state.
 */
package com.ralbetec.jalnoren.account.core.interfaces

interface IScreenFoldListener {
    fun onFoldChange(isFold: Boolean)
}
