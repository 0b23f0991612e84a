/*
 * Asks whether to jump to WeChat. Confirm records an analytics event, then launches a mini program
 * and the WeChat app when WeChat is installed. Otherwise it records a second event carrying text
 * and shows a toast. Cancel and both confirm paths end by dismissing.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ToastUtil

/**
 * 提示跳转微信对话框
 */
class WechatDialog : BaseNewDialog<BaseView, BasePresenter<BaseView>>, BaseView {

    constructor(context: Context?, str: String) : super(context!!) {
        this.text = str
    }

    /**
     * The property initializer runs before the constructor body, so the empty default is replaced
     * by str; text is used only as the event parameter in the not-installed branch.
     */
    var text = ""
        set(value) {
            field = value
        }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_wechat
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun showLoding() {

    }


    override fun initViews() {
        // 不跳转
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // 跳转微信
        findViewById<View>(R.id.tv_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UmengAnalytics.get().sendEvent("02B44E8DB7484496EF2B44C09834A3DC")
                // The mini program launch comes before opening WeChat itself, and both calls use
                // the application object from App.get().
                if (CommonUtil.isWechatInstalled(App.get())) {
                    CommonUtil.launchMiniProgram(App.get(), "示例乐园")
                    CommonUtil.launchWechat(App.get())
                } else {
                    UmengAnalytics.get().sendEvent("61B31275BFA626F87FB8F852C5E9ED22", text)
                    ToastUtil.showToastShort("检查到您手机没有安装微信，请安装后使用该功能")
                }
                dismiss()
            }
        })
    }

    override fun showResultFail(msg: String) {
    }
}
