/*
 * Asks whether to continue with a unit judged too hard or too easy, and picks the icon, prompt and
 * button actions from tooDifficult. initViews first records unitId through
 * CourseRoomResourcesManager, then renders text as HTML. Each button runs its callback, if one is
 * set, before dismissing the dialog.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.Html
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.manager.CourseRoomResourcesManager
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import kotlinx.android.synthetic.main.dialog_beyond_ability.*

/**
 * 描述：超出/低于能力范围弹窗
 */
class BeyondAbilityDialog(context: Context, var unitId: String, var text: String,
                          var tooDifficult: Boolean = false,
                          var listener: View.OnClickListener? = null,
                          var switchPageListener: View.OnClickListener? = null) : BaseNewDialog<BaseView, Nothing>(context), BaseView {

    override fun initViews() {
        // This runs every time initViews runs, and nothing here checks whether unitId is already
        // present.
        CourseRoomResourcesManager.getAgeTitleList().add(unitId)
        tv_content1.text = Html.fromHtml(text)
        if (tooDifficult) {
            img_icon.setBackgroundResource(R.mipmap.iv_beyond_ability)
            tv_content2.text = "是否继续？"
            // Too hard: yes invokes listener and no only closes the dialog. Both callbacks receive
            // a null view.
            tv_yes.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    listener?.onClick(null)
                    dismiss()
                }

            })
            tv_no.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    dismiss()
                }

            })
        } else {
            img_icon.setBackgroundResource(R.mipmap.iv_so_easily)
            tv_content2.text = "是否进入该阶段学习!"
            // Too easy: yes invokes switchPageListener and no invokes listener, the same callback
            // that yes uses in the too-hard case.
            tv_yes.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    switchPageListener?.onClick(null)
                    dismiss()
                }

            })
            tv_no.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    listener?.onClick(null)
                    dismiss()
                }

            })
        }
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_beyond_ability
    override fun createPresenter(): Nothing? = null

    override fun showLoding() {}
    override fun showResultFail(msg: String) { }
}
