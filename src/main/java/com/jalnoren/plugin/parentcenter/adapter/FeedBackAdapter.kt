/*
 * Shows a list of strings as single-choice radio buttons. selectedPosition holds the one chosen
 * index, or -1 for none. Tapping a row's button stores that row's adapter position, redraws all
 * rows so only that row stays checked, and passes the position to the listener set by
 * setOnItemOnClick. Check state is taken from selectedPosition at bind time, so recycled rows show
 * the right state.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.widget.BBRadioButton
import com.jalnoren.utils.LayoutUtil

/**
 * 意见反馈
 */
class FeedBackAdapter constructor(context: Context, list: MutableList<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context
    private val items: MutableList<String>
    private var listener: OnItemOnClick? = null
    private val inflater: LayoutInflater
    /**
     * Starts at -1, which matches no row, so nothing is checked at first.
     */
    private var selectedPosition = -1 // 选中的位置

    init {

        this.context = context
        this.items = list
        this.inflater = LayoutInflater.from(context)
    }


    override fun getItemCount(): Int {

        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {
            // Set for every row, which clears checks left over on recycled views.
            holder.radioButton.isChecked = if (selectedPosition == position) true else false
            holder.radioButton.text = items[position]
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = inflater.inflate(R.layout.item_radiobutton, parent, false)
        return ViewHolder(view)
    }

    fun setOnItemOnClick(listener: OnItemOnClick?) {
        this.listener = listener
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        var radioButton: BBRadioButton

        init {

            val view = itemView.findViewById(R.id.rb_type) as BBRadioButton
            // The padding is applied once per holder, when it is created.
            LayoutUtil.initPadding(view, 90f, 15f, 30f, 15f)
            radioButton = view
            radioButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {

            // adapterPosition is read at click time. RecyclerView reports it as -1 (NO_POSITION)
            // while an update is pending, and in that case no row ends up checked.
            selectedPosition = adapterPosition
            notifyDataSetChanged()
            // The listener is optional; the selection still updates when none is set.
            if (listener != null) {
                listener!!.item(selectedPosition)
            }
        }
    }

    interface OnItemOnClick {

        fun item(position: Int)
    }

}
