/*
 * Shows a notice that WeChat is not installed. Its window background is chosen by type: 2 gives a
 * transparent background, and any other value uses color_dialog_bg. Only the OK button has a
 * dismiss listener here. Each run of initViews also sends one analytics event. Unlike the other
 * dialogs, this class does not implement BaseView.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.umeng.UmengAnalytics

/**
 * 描    述：微信未安装弹窗
 */
public class NotInstalledWxDialog : BaseNewDialog<BaseView, BasePresenter<BaseView>> {

    /**
     * 类型：2 时弹窗背景透明
     */
    var type: Int

    /**
     * The parameter is nullable, but `!!` throws NullPointerException if null is passed.
     */
    public constructor(context: Context?, type: Int) : super(context!!) {
        this.type = type
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_not_installed_wx_login
    }

    public override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        // For example, type 2 gives a transparent background, while 0 or 1 give color_dialog_bg.
        // When window is null, the background step is skipped.
        if (type == 2) {
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
        } else {
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.color_dialog_bg)
            }
        }

        (findViewById(R.id.tv_ok) as com.superdo.magina.autolayout.widget.AutoTextView).setOnClickListener(View.OnClickListener {
            dismiss()
        })

        // The event is sent from initViews, so it fires each time the views are set up, not when
        // OK is pressed.
        UmengAnalytics.get().sendEvent("61B31275BFA626F87FB8F852C5E9ED22", "myAccount")
    }

}
