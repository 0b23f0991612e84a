/*
 * Shows a popup with a vertical list of time strings, drawn by SelectTimeAdapter, and scrolls it
 * to the entry equal to selectTime. The window's size comes from the device unit size, and its
 * height also depends on the screen height and the caller's bottom offset. The adapter is created
 * during construction, so setSelectTimeListener can be called at any time afterwards to route item
 * picks to a SelectTimeInterface.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.SelectTimeAdapter
import com.jalnoren.plugin.parentcenter.interfaces.SelectTimeInterface
import com.jalnoren.plugin.parentcenter.util.CommonUtil

/**
 * 描述：选择时间pop
 */
class TimeSelectPopupWindow(context: Context, timeList: List<String>?, bottom: Int, selectTime: String) : PopupWindow(context) {

    private val selectTimeAdapter: SelectTimeAdapter

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.pop_timeselect, null)
        val cardRecyclerView: RecyclerView = view.findViewById(R.id.rv_list) as RecyclerView
        cardRecyclerView.layoutManager = LinearLayoutManager(context)
        selectTimeAdapter = SelectTimeAdapter(context, timeList, selectTime)
        cardRecyclerView.adapter = selectTimeAdapter
        // The list scrolls only when both timeList and selectTime are present. The first equal
        // entry wins, and with no match the list stays at the top.
        if (timeList != null && !TextUtils.isEmpty(selectTime)) {
            for (i in timeList.indices) {
                if (selectTime == timeList[i]) {
                    cardRecyclerView.scrollToPosition(i)
                    break
                }
            }
        }
        contentView = view
        this.width = (260 * App.getPhoneConf().unitSize).toInt()
        val dialogMaxHigh = CommonUtil.getScreenHeight()
        // Example with a unit size of 1: screen 1920 and bottom 1500 give 350, which is under the
        // 363 cap, so 350 is used. A bottom of 1900 gives -50, which falls back to the full 363.
        val hightTemp = dialogMaxHigh - bottom - 70
        if (hightTemp > 0 && hightTemp < (363 * App.getPhoneConf().unitSize).toInt()) {
            this.height = hightTemp
        } else {
            this.height = (363 * App.getPhoneConf().unitSize).toInt()
        }
        // Focusable plus outside-touchable lets a touch outside the popup close it; the background
        // drawable is set in the same setup.
        this.isFocusable = true
        this.isTouchable = true
        val color = ContextCompat.getColor(context, R.color.black100)
        val dw = ColorDrawable(color)
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(dw)
    }

    public fun setSelectTimeListener(selectTimeInterface: SelectTimeInterface) {
        selectTimeAdapter.setSelectTimeInterface(selectTimeInterface)
    }


}
