/*
 * Shows each app's name in an item_update_app row and passes a tap on its tv_update view to
 * OnItemOnClick with the row's position. The update itself is left to the listener.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.bean.AppInfoBean
import com.jalnoren.plugin.parentcenter.R

/** The apps to update, each with its own update button. */
class UpdateAdapter(val context: Context, private val apps: List<AppInfoBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Until a listener is set, taps on the update button do nothing.
     */
    private var onItemOnClick: OnItemOnClick? = null

    interface OnItemOnClick {
        fun item(position: Int)
    }

    fun setOnItemOnClick(onItemOnClick: OnItemOnClick) {
        this.onItemOnClick = onItemOnClick
    }

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_update_app, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = apps[position].name
        // The position is read when the tap happens rather than at bind time, so it follows the
        // row if items have moved since.
        holder.itemView.findViewById<TextView>(R.id.tv_update).setOnClickListener { onItemOnClick?.item(holder.adapterPosition) }
    }
}
