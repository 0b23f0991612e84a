/*
 * Shows a short-lived notice naming a course inside 【】 brackets, with an optional page label, and
 * closes on a tap of the root layout or by itself after 3000 ms. The constructor stores the course
 * name, page index and page count, and initViews reads them once. createPresenter returns null, so
 * no presenter drives the dialog, and the BaseView callbacks do nothing.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.ui.view.BaseView

public class LearningGoalsAchieveDialog : BaseNewDialog<BaseView, Nothing>, BaseView {

    /**
     * 课程名称
     */
    var courseName: String

    /**
     * 页码
     */
    var pageIndex: Int
    /**
     * 总页码
     */
    var pageCount: Int

    /**
     * The three fields must be set here, because initViews reads them. For example, index 2 and
     * pageNum 5 later show "2/5".
     */
    public constructor(context: Context, courseName: String, index: Int, pageNum: Int) : super(context) {
        this.courseName = courseName
        this.pageIndex = index
        this.pageCount = pageNum
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_learning_goals_achieve
    }

    public override fun createPresenter(): Nothing? {
        return null
    }

    /**
     * The views are looked up by id, so the layout from getContentLayoutId must already be
     * inflated. A null or wrongly typed view makes the cast throw.
     */
    override fun initViews() {
        val tvGoals = findViewById(R.id.tv_goals) as com.superdo.magina.autolayout.widget.AutoTextView
        tvGoals.setText("【" + courseName + "】")
        (findViewById(R.id.lay) as com.superdo.magina.autolayout.widget.AutoRelativeLayout).setOnClickListener(View.OnClickListener { dismiss() })

        // A count of 1 or less hides the label; for example, pageCount 1 gives GONE. Otherwise,
        // pageIndex 2 with pageCount 3 shows "2/3". pageIndex is not range-checked against
        // pageCount.
        if (pageCount <= 1) {
            (findViewById(R.id.tv_page_num) as com.superdo.magina.autolayout.widget.AutoTextView).setVisibility(View.GONE)
        } else {
            (findViewById(R.id.tv_page_num) as com.superdo.magina.autolayout.widget.AutoTextView).setText("$pageIndex/$pageCount")
            (findViewById(R.id.tv_page_num) as com.superdo.magina.autolayout.widget.AutoTextView).setVisibility(View.VISIBLE)
        }

        (findViewById(R.id.lay) as com.superdo.magina.autolayout.widget.AutoRelativeLayout).postDelayed(
            Runnable { dismiss() },
            3000)
    }

    override fun showLoding() {

    }

    override fun showResultFail(msg: String) {

    }

}
