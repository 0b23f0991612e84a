/*
 * Shows a loading dialog that uses the load_dialog layout, sizes itself to its content and does
 * not dim what lies behind it; its text is set through setTitle. Both show and dismiss first hide
 * the soft keyboard on the window's decor view. The back key cancels it, but touches outside it do
 * not.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.ViewHelp

class CustomDialog(mContext: Context) : Dialog(mContext, R.style.Common_Dialog) {

	override fun dismiss() {
		ViewHelp.hideSoftInput(this.window?.decorView)
		super.dismiss()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		UIUtil.setForceDarkAllowedWithLowVersion(window)
		setContentView(R.layout.load_dialog)
		// The window is sized after setContentView, so the wrap-content size applies to the
		// inflated layout.
		val lp = window!!.attributes
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
		window!!.attributes = lp
		//设置dialog背景不变暗
		window!!.setDimAmount(0f)
		//设置dialog可以按返回键取消
		setCancelable(true)
		//设置点击dialog外部不取消
		setCanceledOnTouchOutside(false)
	}

	override fun setTitle(title: CharSequence?) {
		super.setTitle(title)
		// If the text view is not found, for example before the layout is set, only the base title
		// changes.
		val tvLoadDialog: TextView? = findViewById(R.id.tv_load_dialog)
		if (tvLoadDialog != null) {
			tvLoadDialog.text = title
		}
	}

	override fun show() {
		ViewHelp.hideSoftInput(this.window?.decorView)
		super.show()
	}
}
