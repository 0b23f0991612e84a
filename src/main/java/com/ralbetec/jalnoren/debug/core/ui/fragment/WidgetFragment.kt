/*
 * Shows one widget page of the debug panel, found by its index in the controller's page list. Each
 * group on the page builds a view, stacked top to bottom in a scrolling column.
 */
package com.ralbetec.jalnoren.debug.core.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.debug.core.DebugSystemHelper
import com.ralbetec.jalnoren.debug.core.page.WidgetPageData

/**
 * 控件页：按顺序显示页面的每个控件组
 */
class WidgetFragment : Fragment() {
    companion object {
        fun newInstance(position: Int) = WidgetFragment().apply {
            arguments = Bundle().apply { putInt("position", position) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        // The position must index a WidgetPageData, otherwise the cast fails. requireArguments
        // throws unless the fragment was created by newInstance.
        val page = DebugSystemHelper.debugPageControl.getPageList()[requireArguments().getInt("position")] as WidgetPageData
        for (group in page.groups) list.addView(group.createView(inflater.context))
        return NestedScrollView(inflater.context).apply { addView(list) }
    }
}
