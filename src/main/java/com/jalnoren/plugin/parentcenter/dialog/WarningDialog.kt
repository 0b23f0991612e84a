/*
 * Builds a message dialog from its constructor arguments: the text, an optional confirm icon, a
 * required right button and an optional left button. Clicks go straight to the caller's listeners.
 * initViews attaches no dismiss of its own, so a listener that should close the dialog has to call
 * dismiss itself.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * @desc: 警告弹框
 */
class WarningDialog(
    context: Context,
    private val content: String,
    private val isShowConformIcon: Boolean,
    private val rightBtnStr: String,
    private val rightBtnListener: View.OnClickListener,
    private val leftBtnStr: String? = null,
    private val leftBtnListener: View.OnClickListener? = null,
) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context) {


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_warning
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        // 是否显示图片
        findViewById<ImageView>(R.id.iv_confirm_icon)!!.visibility = if (isShowConformIcon) View.VISIBLE else View.GONE
        findViewById<AutoTextView>(R.id.tv_info)!!.visibility = View.VISIBLE
        findViewById<AutoTextView>(R.id.tv_info)!!.text = content
        findViewById<AutoTextView>(R.id.tv_right)!!.text = rightBtnStr
        findViewById<AutoTextView>(R.id.tv_right)!!.setOnClickListener(rightBtnListener)

        // The left button appears only for a non-null, non-empty label, so an empty string hides
        // it. A label given without a listener shows a button whose click handler is cleared by
        // setOnClickListener(null).
        if (!TextUtils.isEmpty(leftBtnStr)) {
            findViewById<AutoTextView>(R.id.tv_left)!!.visibility = View.VISIBLE
            findViewById<AutoTextView>(R.id.tv_left)!!.text = leftBtnStr
            findViewById<AutoTextView>(R.id.tv_left)!!.setOnClickListener(leftBtnListener)
        } else {
            findViewById<AutoTextView>(R.id.tv_left)!!.visibility = View.GONE
        }
    }
}
