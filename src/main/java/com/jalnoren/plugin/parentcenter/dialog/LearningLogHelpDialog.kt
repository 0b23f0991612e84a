/*
 * Shows a help dialog about how the learning report groups its modules. It first applies fixed
 * size, padding and text-size numbers through LayoutUtil, then fills the content text. Tapping
 * either the outer layout or the tv_know button dismisses the dialog. No presenter is created, and
 * the BaseView callbacks are empty.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.utils.LayoutUtil

public class LearningLogHelpDialog : BaseNewDialog<BaseView, BasePresenter<BaseView>>, BaseView {

    public constructor(context: Context) : super(context)

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_learning_log_help
    }

    /**
     * Returning null leaves the dialog without a presenter. All behaviour sits in initViews.
     */
    public override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        // Each call looks its view up again and casts it with `as`. If lay_ll_help is missing or
        // stops being a LinearLayout, the cast throws before any listener is set.
        LayoutUtil.initLinWH(findViewById(R.id.lay_ll_help) as LinearLayout, 964f, 0f)
        LayoutUtil.initPadding(findViewById(R.id.lay_ll_help) as LinearLayout, 60f, 60f, 60f, 60f)
        LayoutUtil.initTs(findViewById(R.id.tv_learning_log_help_content) as TextView, 40, 34)
        LayoutUtil.initLinView(findViewById(R.id.tv_know) as TextView, 310f, 106f, 0f, 34f, 0f, 0f)
        // The content is set only after sizing. Html.fromHtml parses the string, so each font
        // color tag becomes a colored span over its phrase rather than literal markup.
        LayoutUtil.initTs(findViewById(R.id.tv_know) as TextView, 50)

        (findViewById(R.id.lay_dialog) as LinearLayout).setOnClickListener(View.OnClickListener { dismiss() })
        (findViewById(R.id.tv_know) as TextView).setOnClickListener(View.OnClickListener { dismiss() })

        (findViewById(R.id.tv_learning_log_help_content) as TextView).setText(Html.fromHtml("教育部颁发的《3-6岁儿童学习与发展指南》,将儿童发展分为健康语言社会科学与艺术五个领域，本学习报告<font color='#ff7a61'>根据产品特点</font>，将<font color='#ff7a61'>科学</font>与<font color='#ff7a61'>数学</font>拆分为两个模块，将<font color='#ff7a61'>社会</font>与<font color='#ff7a61'>健康</font>合并为生活能力，帮助您<font color='#ff7a61'>全面了解宝宝的发展</font>/<font color='#ff7a61'>关注宝宝发展的整体性</font>。"))
    }

    override fun showLoding() {

    }

    override fun showResultFail(msg: String) {

    }
}
