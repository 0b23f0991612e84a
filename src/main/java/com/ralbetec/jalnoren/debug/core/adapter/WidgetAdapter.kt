/*
 * Shows debug widgets in a RecyclerView. Each row is an empty FrameLayout that gets a newly
 * created widget view every time it is bound.
 */
package com.ralbetec.jalnoren.debug.core.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.debug.base.widget.BaseWidget

class WidgetAdapter(private val context: Context, private val widgets: MutableList<BaseWidget>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(FrameLayout(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val frame = holder.itemView as FrameLayout
        // A recycled row still holds the previous widget's view, so clearing it first keeps
        // exactly one view per row.
        frame.removeAllViews()
        frame.addView(widgets[position].createView(context))
    }

    override fun getItemCount() = widgets.size
}
