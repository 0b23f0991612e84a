package com.ralbetec.jalnoren.debug.base

import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.debug.base.widget.WidgetButton

/**
 * INTERIM, until the debug panel (issue 3) is in the build: keeps the pages the plugins create.
 * Delete this file and widget/WidgetButton.kt then.
 */
object DebugSystemManager {
    class WidgetGroup {
        val widgets = mutableListOf<WidgetButton>()

        fun addWidget(widget: WidgetButton): WidgetGroup {
            widgets.add(widget)
            return this
        }
    }

    class PageControl {
        val pages = linkedMapOf<String, Any>()

        fun createDebugFragmentPage(name: String, fragment: Fragment) {
            pages[name] = fragment
        }

        fun createDebugWidgetGroup(name: String) = WidgetGroup().also { pages[name] = it }
    }

    private val control = PageControl()

    fun getDebugPageControl() = control
}
