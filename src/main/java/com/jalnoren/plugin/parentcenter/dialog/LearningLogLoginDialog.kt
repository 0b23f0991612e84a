/*
 * Shows a login prompt. It sizes its panel, title, divider, tip, content and button through
 * LayoutUtil, then sets an HTML-formatted description. The login button starts LoginManager.login
 * and then closes the dialog. Tapping the outer layout only closes it, without logging in. No
 * presenter is created, and the BaseView callbacks are empty.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.utils.LayoutUtil

public class LearningLogLoginDialog : BaseNewDialog<BaseView, BasePresenter<BaseView>>, BaseView {

    public constructor(context: Context) : super(context)

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_learning_log_login
    }

    public override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        // These casts throw if a view id is missing from dialog_learning_log_login or has another
        // type, so the layout and these types must change together.
        LayoutUtil.initLinWH(findViewById(R.id.lay_ll_login) as LinearLayout, 964f, 0f)
        LayoutUtil.initPadding(findViewById(R.id.lay_ll_login) as LinearLayout, 60f, 60f, 60f, 60f)
        LayoutUtil.initTs(findViewById(R.id.tv_ll_login_title) as TextView, 50)
        // The divider is cast only to View and receives margins alone, with no size or text-size
        // call.
        LayoutUtil.initLinMargins(findViewById(R.id.line_ll_login) as android.view.View, 0f, 38f, 0f, 40f)
        LayoutUtil.initTs(findViewById(R.id.tv_ll_login_tip) as TextView, 40)
        LayoutUtil.initTs(findViewById(R.id.tv_learning_log_content) as TextView, 36, 34)
        LayoutUtil.initPadding(findViewById(R.id.tv_learning_log_content) as TextView, 30f, 20f, 30f, 20f)
        LayoutUtil.initLinMargins(findViewById(R.id.tv_learning_log_content) as TextView, 0f, 34f, 0f, 0f)
        LayoutUtil.initLinView(findViewById(R.id.tv_login) as TextView, 310f, 106f, 0f, 34f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_login) as TextView, 50)

        (findViewById(R.id.lay_dialog) as LinearLayout).setOnClickListener(View.OnClickListener { dismiss() })
        (findViewById(R.id.tv_login) as TextView).setOnClickListener(View.OnClickListener {
            // Login is started with the dialog's context and the fixed argument 6, which this
            // class does not otherwise use. The dialog is dismissed only after that call returns.
            LoginManager.login(getContext(), 6)
            dismiss()
        })

        (findViewById(R.id.tv_learning_log_content) as TextView).setText(Html.fromHtml("宝宝个性化课程，是我们为<font color='#ff7a61'>0-6岁宝宝量身定制的学习计划。</font>适合不同年龄、不同能力的宝宝使用，全面提升宝宝学习能力。"))
    }

    override fun showLoding() {

    }

    override fun showResultFail(msg: String) {

    }
}
