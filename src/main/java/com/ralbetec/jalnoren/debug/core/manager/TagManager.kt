/*
 * Helpers for debug list rows. One highlights every match of the shared keyword in a TextView. The
 * other fills a horizontal RecyclerView with the given tags.
 */
package com.ralbetec.jalnoren.debug.core.manager

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

/**
 * 列表项的关键词高亮与标签
 */
object TagManager {
    /** 当前查询关键词 */
    var keyword = ""

    fun initKeyword(textView: TextView, text: String?) {
        val str = SpannableString(text ?: "")
        // An empty keyword skips the search. Matching ignores case and resumes after each hit, so
        // keyword "ab" in "ABxab" highlights 0 to 2 and 3 to 5, end-exclusive.
        var i = if (keyword.isEmpty()) -1 else str.indexOf(keyword, ignoreCase = true)
        while (i >= 0) {
            str.setSpan(BackgroundColorSpan(Color.YELLOW), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = str.indexOf(keyword, i + keyword.length, true)
        }
        textView.text = str
    }

    fun initTagRv(recyclerView: RecyclerView, data: Any?, vararg tags: String?) {
        // Null and empty tags are dropped before display.
        val list = tags.filterNot { it.isNullOrEmpty() }
        // Each call replaces any earlier layout manager and adapter.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(8, 2, 8, 2) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = list[position]
            }

            override fun getItemCount() = list.size
        }
    }
}
