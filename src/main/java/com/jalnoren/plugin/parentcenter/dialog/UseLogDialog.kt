/*
 * Flattens date-grouped usage records into one list of date header rows and time/content rows, and
 * feeds it to UseLogAdapter in a vertical RecyclerView. When no row survives the filtering, an
 * empty-state message is revealed instead. The close button only dismisses.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.UseLogAdapter
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.bean.UseLogItemBean
import com.jalnoren.plugin.parentcenter.bean.UseLogRecordBean
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * useLogs is read only in initViews, so replacing it afterwards does not change the list already
 * shown.
 */
class UseLogDialog(context: Context, var useLogs: MutableList<UseLogRecordBean>?) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context), BaseView {
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    val timeFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_use_log
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun showLoding() {

    }


    override fun initViews() {
        // Example: a record with a date and the entries (time, content) and (time, empty) yields
        // two rows, the header and then one content row; row order follows the input order.
        val list: MutableList<UseLogItemBean> = mutableListOf()

        useLogs?.forEach {
            // A record with an empty date adds no header, yet its entries are still added, so they
            // appear under the previous record's header.
            if (!TextUtils.isEmpty(it.date)) {
                list.add(UseLogItemBean().addTiem(it.date))
            }

            it.list?.forEach { logItem ->
                if (logItem != null && !TextUtils.isEmpty(logItem.time) && !TextUtils.isEmpty(logItem.content)) {
                    list.add(UseLogItemBean().addContent(logItem.time, logItem.content))
                }
            }
        }

        // The list is empty when useLogs is null, has no records, or every date and entry was
        // blank; the RecyclerView below still gets an adapter, with no rows.
        if (list.isEmpty()) {
            findViewById<AutoRelativeLayout>(R.id.lin_no_data)!!.visibility = android.view.View.VISIBLE

            with(findViewById<AutoTextView>(R.id.tv_tag)!!) {
                text = "您暂时还没有使用日志喔~"
            }
        }

        findViewById<RecyclerView>(R.id.recy_use_log).apply {
            layoutManager = LinearLayoutManager(this@UseLogDialog.context)
            adapter = UseLogAdapter(this@UseLogDialog.context, list)
        }


        findViewById<AutoTextView>(R.id.tv_know)!!.setOnClickListener { dismiss() }

    }

    override fun showResultFail(msg: String) {

    }

}
