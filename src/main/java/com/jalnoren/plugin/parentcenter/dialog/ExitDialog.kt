/*
 * Asks whether to leave the parent center. It sizes its views with fixed values through
 * LayoutUtil, sets the prompt, and sends each button to the NetTipInterface before dismissing, the
 * reverse of DownloadManagerDialog's order. A null context throws at construction through the !!,
 * no presenter is created, and the LogoutView methods do nothing.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.ui.view.LogoutView
import com.jalnoren.utils.LayoutUtil

/**
 * Description：退出dialog
 * <br>
 */
class ExitDialog(context: Context?, private val netTipInterface: NetTipInterface) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context!!), LogoutView {

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_exit_parent_center
    }

    override fun showLoading(msg: String?) {
    }

    override fun logoutSuccess() {
    }

    override fun logoutFail(msg: String?) {
    }

    override fun initViews() {
        // Layout values are fixed numbers: an 845 by 500 container with 60 padding on each side
        // and 310 by 106 buttons, with only confirm getting an extra 50 offset.
        LayoutUtil.initRelWH(findViewById<RelativeLayout>(R.id.lay_logout), 845F, 500F)
        LayoutUtil.initPadding(findViewById<RelativeLayout>(R.id.lay_logout), 60F, 60F, 60F, 60F)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_tipInfo), 46)
        LayoutUtil.initRelMargins(findViewById<TextView>(R.id.tv_tipInfo), 0F, 100F, 0F, 0F)
        LayoutUtil.initLinWH(findViewById<TextView>(R.id.tv_cancel), 310F, 106F)
        LayoutUtil.initLinView(findViewById<TextView>(R.id.tv_confirm), 310F, 106F, 50F, 0F, 0F, 0F)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_confirm), 50)
        findViewById<TextView>(R.id.tv_tipInfo)?.text = "确定退出家长中心吗?"
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The callback runs while the dialog is still showing, and dismiss follows.
                netTipInterface?.cancel()
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                netTipInterface?.confirm()
                dismiss()
            }
        })
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    /**
     * Supplies the view interface with the dialog's own context.
     */
    override fun getCurrentContext(): Context {
        return context
    }
}
