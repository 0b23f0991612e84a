/*
 * Lists time strings as single TextViews. The entry equal to selected is coloured with
 * pc_blue_color and the others with pc_black_color. A tap makes the tapped time the selection,
 * redraws every row and passes the time to the SelectTimeInterface if one is set.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.interfaces.SelectTimeInterface

/** The times of the time picker; the selected one in the highlight colour, a tap hands the time on. */
class SelectTimeAdapter(val context: Context, private val times: List<String>?, private var selected: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectTimeInterface: SelectTimeInterface? = null

    fun setSelectTimeInterface(selectTimeInterface: SelectTimeInterface) {
        this.selectTimeInterface = selectTimeInterface
    }

    /**
     * A null times list gives no rows, so the !! in onBindViewHolder is reached only for a
     * non-null list.
     */
    override fun getItemCount() = times?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_time, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val time = times!![position]
        // The item layout's root must be a TextView for this cast.
        val tv = holder.itemView as TextView
        tv.text = time
        // The match is by string equality, so only a row reading exactly the same text as
        // selected, such as "10:00", is highlighted.
        tv.setTextColor(context.resources.getColor(if (time == selected) R.color.pc_blue_color else R.color.pc_black_color))
        tv.setOnClickListener(View.OnClickListener {
            selected = time
            // The full refresh rebinds every row, so the previous selection loses its highlight.
            notifyDataSetChanged()
            selectTimeInterface?.selectTime(time)
        })
    }
}
