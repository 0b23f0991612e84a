/*
 * Renders a use-log list as two row kinds: time rows for beans whose type is 0 and content rows
 * for all others. getItemViewType picks the kind from each bean, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills that layout's text views. Each string is passed
 * through Html.fromHtml, so any markup in the bean fields shows as styled text.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.UseLogItemBean
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Describe：使用记录列表适配器
 */
class UseLogAdapter(context: Context, list: List<UseLogItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        private const val TYPE_TIME = 0
        private var TYPE_CONTENT = 1
    }
    var context: Context = context

    var items: List<UseLogItemBean> = list

    var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(this.context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A bean with type 0 becomes a time row; any other value, such as 1 or 5, becomes a content
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val itemBean = items[position]
        if ( itemBean != null && itemBean.type== 0){
            return TYPE_TIME
        }
        return TYPE_CONTENT
    }

    /**
     * Fields are chosen by the holder's class: time rows show only time, while content rows show
     * contentTime and content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemBean = items[position]
        if (holder is TimeViewHolder){
            holder.itemView.findViewById<AutoTextView>(R.id.tv_time).text=  Html.fromHtml( itemBean.time)
        }else if (holder is ContentViewHolder){
            holder.itemView.findViewById<AutoTextView>(R.id.tv_content_time).text= Html.fromHtml( itemBean.contentTime)
            val tvContent = holder.itemView.findViewById<AutoTextView>(R.id.tv_content)
            tvContent.text=Html.fromHtml( itemBean.content)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any view type other than the two constants falls back to the time layout.
        when (viewType) {
            TYPE_TIME -> {
                val view = inflater!!.inflate(R.layout.item_use_log_time, null)
                viewHolder = TimeViewHolder(view)
            }
            TYPE_CONTENT -> {
                val view = inflater!!.inflate(R.layout.item_use_log_content, null)
                viewHolder = ContentViewHolder(view)
            }
            else ->{
                val view = inflater!!.inflate(R.layout.item_use_log_time, null)
                viewHolder = TimeViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Neither holder keeps view fields, so onBindViewHolder looks up the text views by id on every
     * bind.
     */
    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
