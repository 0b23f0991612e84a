/*
 * Describes one titled group of debug widgets and builds its view. Callers fill widgets through
 * addWidget or the setter, and may set width in dp, before calling createView. createView inflates
 * the group layout, applies the width, sets the title and hands the widget list to a WidgetAdapter
 * in a single-column grid. Every method and the widgets setter first offer the call to PatchProxy
 * and return the patch's result when one is supported. The width property has no such check.
 */
package com.ralbetec.jalnoren.debug.core.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ralbetec.jalnoren.debug.base.widget.BaseWidget
import com.ralbetec.jalnoren.debug.core.R
import com.ralbetec.jalnoren.debug.core.adapter.WidgetAdapter
import com.ralbetec.jalnoren.debug.core.base.BasePageData

class WidgetGroupData constructor(title: String) : BasePageData(title) {
    fun createView(context: Context): View {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                "createView(Context)",
                arrayOf(Context::class.java),
                View::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View
        }
        val view: View = LayoutInflater.from(context).inflate(R.layout.debugsystem_item_widget_group, null, false)
        // A width of 0 keeps the layout's own width. Any other value is taken as dp and converted
        // to pixels: 120 dp at density 2.0 gives 240 px.
        if (width != 0) {
            val layout: LinearLayout = view.findViewById(R.id.lay)
            val layoutParams: ViewGroup.LayoutParams = layout.getLayoutParams()
            // The params object is edited in place, and the change applies when the view is first
            // laid out.
            layoutParams.width = dip2Px(view.getContext(), width)
        }
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        tvTitle.text = title
        if (widgets == null) {
            return view
        }
        val rvWidget: RecyclerView = view.findViewById(R.id.rv_widgets)
        // A span count of 1 with vertical orientation stacks the widgets in one column.
        rvWidget.setLayoutManager(
                StaggeredGridLayoutManager(
                        1,
                        StaggeredGridLayoutManager.VERTICAL))
        rvWidget.setAdapter(WidgetAdapter(context, widgets))
        return view
    }

    fun addWidget(widget: BaseWidget) {
        if (PatchProxy.proxy(
                        arrayOf(widget),
                        this,
                        changeQuickRedirect,
                        false,
                        "addWidget(BaseWidget)",
                        arrayOf(BaseWidget::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        // Widgets are appended, so they appear in the order they were added.
        widgets.add(widget)
    }

    /**
     * 尺寸转换
     */
    private fun dip2Px(context: Context, dip: Int): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(context, dip),
                this,
                changeQuickRedirect,
                false,
                "dip2Px(Context,int)",
                arrayOf(Context::class.java, Integer.TYPE),
                Integer.TYPE)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // density is pixels per dp, for example 1.5 or 2.0.
        val scale: Float = context.getResources().displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 33 dp at 1.5
        // gives 49.5, plus 0.5 makes 50.0, which becomes 50.
        return (dip * scale + 0.5f).toInt()
    }

    var widgets: MutableList<BaseWidget> = ArrayList<BaseWidget>()
        set(value) {
            if (PatchProxy.proxy(
                            arrayOf(value),
                            this,
                            changeQuickRedirect,
                            false,
                            "setWidgets(List)",
                            arrayOf(List::class.java),
                            Void.TYPE).isSupported) {
                return
            }
            // Replacing the list drops any widgets added before.
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 宽度 dp
     */
    var width: Int = 0;
}
