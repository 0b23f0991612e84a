/*
 * Confirms deleting the selected downloads, showing their count and total size. Each button
 * dismisses first and then forwards the click to its caller-set listener, so with no listener a
 * tap just closes the dialog. There is no presenter, and the LogoutView methods do nothing.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.ui.view.LogoutView
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Description：下载管理删除确认dialog
 * <br>
 */
class DownloadManagerDialog(context: Context?, var packNum: String, var packSize: String) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context!!), LogoutView {


    override fun getContentLayoutId(): Int {
        return R.layout.dialog_download_manager
    }

    /**
     * Read at click time, so it may be set after construction as long as that happens before the
     * tap.
     */
    var confirmListener: View.OnClickListener? = null

    var cancelListener: View.OnClickListener? = null

    override fun showLoading(msg: String?) {
    }

    override fun logoutSuccess() {
    }

    override fun logoutFail(msg: String?) {
    }

    override fun initViews() {
        // Values go in as given: packNum "3" and packSize "120MB" yield 您一共选中了3个内容，总计120MB,
        // 确定要删除选中内容吗？
        findViewById<AutoTextView>(R.id.tv_title).setText("您一共选中了" + packNum + "个内容，总计" + packSize + ", 确定要删除选中内容吗？")
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                cancelListener?.onClick(v)
            }
        })
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                confirmListener?.onClick(v)
            }
        })
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getCurrentContext(): Context {
        return context
    }
}
