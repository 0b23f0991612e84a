/*
 * Shows a list of parent mails, one row per mail. A row has an unread marker, a title and a short
 * month.day date. Once the list reaches 30 mails, one extra "more" row is added after the last
 * mail. getItemCount and getItemViewType agree on this: any position at or past the mail count
 * gets the more type. Clicks on mail rows are passed as positions to an optional
 * itemClickListener.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ParentsMailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    companion object {
        /**
         * View type codes: getItemViewType returns them and onCreateViewHolder checks them.
         */
        private var moreViewType = 1
        private val messageViewType = 0
    }

    var context: Context
    var mailList: MutableList<MailBean>
    /**
     * The pattern has no year, so mails from different years on the same month and day show the
     * same date.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("MM.dd", Locale.CHINA)

    constructor(context: Context, list: MutableList<MailBean>) {
        this.context = context
        mailList = list
        // This is set in the constructor and never cleared, so the non-null assertions in
        // onCreateViewHolder hold.
        inflater = LayoutInflater.from(this.context)
    }

    /**
     * The callback gets the adapter position of the clicked mail row, which the caller can use as
     * an index into mailList.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    var inflater: LayoutInflater? = null
    var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // one extra "more" row at the bottom once the list holds 30 or more mails
        return if (mailList.size >= 30) {
            // With 30 mails there are 31 rows, and position 30 is the more row; with 29 mails
            // there are just 29 rows.
            mailList.size + 1
        } else {
            mailList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This test matches the extra row that getItemCount adds, so mailList is never indexed
        // past its end.
        if (position >= mailList.size) {
            return moreViewType
        }
        return messageViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            var mailItem = mailList[position]
            // The red point is set both ways on every bind, because a recycled view may still show
            // the state of an earlier mail.
            if (mailItem.isHaveRead) {
                holder.itemView.findViewById<View>(R.id.red_point).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.red_point).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<AutoTextView>(R.id.tv_message).text = mailItem.title
            // start_time is multiplied by 1000 to turn seconds into milliseconds, e.g. 86400
            // becomes 86400000 before it is formatted.
            holder.itemView.findViewById<AutoTextView>(R.id.tv_time).text = dateFormat.format(Date(mailItem.start_time * 1000))
            // Each bind replaces the view's listener, so a recycled view reports the position it
            // was last bound to.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickListener?.onItemClick(position)
                }

            })
        } else if (holder is MoreViewHolder) {

        }
    }

    /**
     * Any view type other than the two known codes falls back to a mail row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == messageViewType) {
            holder = MessageViewHolder(inflater!!.inflate(R.layout.item_parents_mail, null))
        } else if (viewType == moreViewType) {
            holder = MoreViewHolder(inflater!!.inflate(R.layout.item_parents_mail_bottom, null))
        } else {
            holder = MessageViewHolder(inflater!!.inflate(R.layout.item_parents_mail, null))
        }
        return holder
    }

    class MessageViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

    }

    class MoreViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
