package com.jalnoren.plugin.parentcenter.widget.layoutmanager

/** Set as a carousel item's tag: told how far the item is from the centre, and when it becomes the centred one. */
interface ChangeItemViewHelper {
    fun onScrollChanged(offset: Float, totalRange: Int)

    fun onItemSelected()
}
