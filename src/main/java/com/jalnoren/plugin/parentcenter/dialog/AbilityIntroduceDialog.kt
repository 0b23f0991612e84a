/*
 * Shows an explanatory dialog whose only wired action is the tv_ok button, which closes it; it has
 * no presenter, and its loading and failure callbacks do nothing.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import kotlinx.android.synthetic.main.dialog_ability_introduce.*

/**
 * 描述：能力说明弹窗
 */
class AbilityIntroduceDialog(mContext: Context) : BaseNewDialog<BaseView, Nothing>(mContext), BaseView {

    override fun initViews() {
        tv_ok.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_ability_introduce
    // Returning null means the dialog runs without a presenter; the Nothing type argument admits
    // no other value.
    override fun createPresenter(): Nothing? = null
    override fun showLoding() {}
    override fun showResultFail(msg: String) { }

}
