/*
 * Shows a list of log entries as rows of three kinds: a game was opened, a game was closed, or
 * some other event. Each entry's type field picks the row layout through getItemViewType and
 * onCreateViewHolder. onBindViewHolder then formats the entry's millisecond timestamp into a date
 * and a time. The date appears as a header only on the first row of each day, found by comparing
 * with the row above. The three holder classes set sizes and spacing once, when a view is created,
 * so binding only sets text and visibility.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.LogBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.LayoutUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The list is kept by reference and never copied or sorted here, so the date headers follow
 * whatever order the caller gives.
 */
class LearngingLogAdapter(context: Context, list: List<LogBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * These codes must match the values in LogBean.type: 0 maps to the open-game layout, 1 to the
     * close-game layout, and any other value falls through to the event layout.
     */
    val openGameType = 0
    val closeGameType = 1
    val eventType = 2
    var context: Context = context
    var logList: List<LogBean> = list
    /**
     * The date string does two jobs: it is the header text, and it is the key compared between
     * neighbouring rows to decide whether a header is shown.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.CHINA);
    // date to adapter position; the date header itself is decided from the row above in onBindViewHolder
    val datePositions: HashMap<String, Int> = HashMap<String, Int>()
    /**
     * This is assigned in init right after construction and never cleared, which keeps the
     * non-null assertions in onCreateViewHolder from failing.
     */
    var inflater: LayoutInflater? =null
    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        return logList.size
    }

    /**
     * The bean's own type is passed straight through as the view type, so an unexpected value
     * still gets a holder, the event one.
     */
    override fun getItemViewType(position: Int): Int {
        return logList.get(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var logBean = logList.get(position)
        // Both strings come from the same timestamp: the date goes to the header, and the time is
        // the coloured prefix of the message.
        var mDataStr: String = dateFormat.format(Date(logBean.time))
        var mTimeStr: String = timeFormat.format(Date(logBean.time))
        // The header shows on the first row of each date in list order, i.e. when the row above
        // has another date, whatever order the rows are bound in.
        var isDateShow = position == 0 || dateFormat.format(Date(logList.get(position - 1).time)) != mDataStr
        // Logs every bind with its position and header decision.
        BBLogUtil.e("onBindViewHolder $position $isDateShow")
        // All three branches follow the same pattern but use different view ids, so the holder's
        // class decides which ids are looked up.
        if (holder is OpenGameHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_log_og_date).text = mDataStr
            holder.itemView.findViewById<TextView>(R.id.tv_log_og_date).visibility = if (isDateShow) View.VISIBLE else View.GONE
            // The message is built as HTML so the time and the game name can have their own font
            // colours, with the name wrapped in 《》.
            var logMsg: String = "<font color='#999999'>$mTimeStr</font>   打开了<font color='#ff7a61'>《${logBean.logMessage}》</font>"
            holder.itemView.findViewById<TextView>(R.id.tv_log_og_msg).text = Html.fromHtml(logMsg)
        }else if(holder is CloseGameHolder){
            holder.itemView.findViewById<TextView>(R.id.tv_log_cg_date).text = mDataStr
            holder.itemView.findViewById<TextView>(R.id.tv_log_cg_date).visibility = if (isDateShow) View.VISIBLE else View.GONE
            var logMsg: String = "<font color='#999999'>$mTimeStr</font>   关闭了<font color='#ff7a61'>《${logBean.logMessage}》</font>"
            holder.itemView.findViewById<TextView>(R.id.tv_log_cg_msg).text = Html.fromHtml(logMsg)
        }else if(holder is EventHolder){
            holder.itemView.findViewById<TextView>(R.id.tv_log_eve_date).text = mDataStr
            holder.itemView.findViewById<TextView>(R.id.tv_log_eve_date).visibility = if (isDateShow) View.VISIBLE else View.GONE
            // Event rows show the log text as it is after the time, with no title marks around it.
            var logMsg: String = "<font color='#999999'>$mTimeStr</font>   ${logBean.logMessage}"
            holder.itemView.findViewById<TextView>(R.id.tv_log_eve_msg).text = Html.fromHtml(logMsg)
        }
    }

    /**
     * If the view type is neither the open nor the close code, an event row is inflated. Passing
     * the parent with attachToRoot false lets the layout's params apply without adding the view
     * yet.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == openGameType) {
            holder = OpenGameHolder(inflater!!.inflate(R.layout.item_log_open_game, parent, false))
        }else if(viewType == closeGameType){
            holder = CloseGameHolder(inflater!!.inflate(R.layout.item_log_close_game, parent, false))
        }else{
            holder = EventHolder(inflater!!.inflate(R.layout.item_log_event, parent, false))
        }
        return holder
    }



    /**
     * Padding, text sizes and margins are set once per created view, so recycled rows keep them
     * and binding never has to redo them.
     */
    class OpenGameHolder : RecyclerView.ViewHolder {
        constructor(itemView: View)  : super(itemView){
            LayoutUtil.initPadding(itemView, 30f, 20f, 30f, 20f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_og_date), 30)
            LayoutUtil.initLinMargins(itemView.findViewById<TextView>(R.id.tv_log_og_date), 0f, 0f, 0f, 30f)
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.rel_log_og), 50f, 30f, 50f, 30f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_og_msg), 36, 28)
        }
    }

    class CloseGameHolder : RecyclerView.ViewHolder {
        constructor(itemView: View)  : super(itemView){
            LayoutUtil.initPadding(itemView, 30f, 20f, 30f, 20f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_cg_date), 30)
            LayoutUtil.initLinMargins(itemView.findViewById<TextView>(R.id.tv_log_cg_date), 0f, 0f, 0f, 30f)
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.rel_log_cg), 50f, 30f, 50f, 30f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_cg_msg), 36, 28)
        }
    }

    /**
     * Same set-up as the other two holders, using the event layout's ids.
     */
    class EventHolder : RecyclerView.ViewHolder {
        constructor(itemView: View)  : super(itemView){
            LayoutUtil.initPadding(itemView, 30f, 20f, 30f, 20f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_eve_date), 30)
            LayoutUtil.initLinMargins(itemView.findViewById<TextView>(R.id.tv_log_eve_date), 0f, 0f, 0f, 30f)
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.rel_log_eve), 50f, 30f, 50f, 30f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_log_eve_msg), 36, 28)
        }
    }

}
