/*
 * Backs an expandable help list in which each group row shows an Answer's title and each child row
 * shows one of its answer strings. Rows are inflated once, and their views are cached in holder
 * objects kept in the view tag, so a recycled row only has its text, colors and backgrounds reset.
 * A child string ending in one of two fixed four-character phrases gets a white, tappable tail.
 * Tapping it runs network and login checks, then opens either a parent verification popup or a
 * refund web page.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.activity.CommonWebViewActivity
import com.jalnoren.app.App
import com.jalnoren.managers.LoginManager
import com.jalnoren.managers.LyManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.UrlUtil

import java.util.ArrayList

/**
 * The constructor parameter shadows the property of the same name, and the init block copies it
 * across.
 */
class CommonHelpAdapter(val context: Context, answers: List<Answer>) : BaseExpandableListAdapter() {
    // 答案列表
    var answers: List<Answer> = ArrayList()

    /**
     * 问题bean类
     */
    data class Answer(
            var title: String,
            var answer: List<String>
    )

    // listView的属性赋值次数过多，创建一个holder类，实现缓存，减少耗时和耗性能
    private class ViewGroupHolder {
        // The holder fields stay null until the row is first inflated, which is why every use goes
        // through a safe call.
        var arrow: ImageView? = null
        var item: RelativeLayout? = null
        var title: TextView? = null
        var expandGroup: LinearLayout? = null
    }

    private class ViewChildHolder {
        var textView: TextView? = null
        var layout: RelativeLayout? = null
    }

    /**
     * Returns the raw answer string at that position.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return answers[groupPosition].answer[childPosition]
    }

    /**
     * The id is only the index inside the group, so a three-answer group yields 0, 1 and 2.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var cView = convertView
        val holder: ViewChildHolder
        // A null convertView means a fresh row that must be inflated and tagged; otherwise the tag
        // is assumed to be a ViewChildHolder.
        if (convertView == null) {
            holder = ViewChildHolder()
            cView = LayoutInflater.from(context).inflate(R.layout.item_child, parent, false)
            holder.textView = cView.findViewById(R.id.tv_context) as TextView
            holder.layout = cView.findViewById(R.id.rel_child) as RelativeLayout
            cView.tag = holder
        } else {
            holder = cView!!.tag as ViewChildHolder
        }
        // Margins and text size are reapplied on every bind, recycled rows included.
        LayoutUtil.initRelMargins(holder.textView, 110f, 30f, 30f, 30f)
        LayoutUtil.initTs(holder.textView, 40, 34)
        val result = answers[groupPosition].answer[childPosition]
        // The suffix decides the row's text: a string ending in either phrase gets a clickable
        // tail, and any other string is set as plain text.
        when {
            result.endsWith("注销帐号") -> addCancellationAccountText(holder.textView, result)
            result.endsWith("申请退款") -> addRefundText(holder.textView, result)
            else -> holder.textView?.text = answers[groupPosition].answer[childPosition]
        }
        // The last child gets bg_child and every other child gets bg_child_rect. For example, in a
        // group of three answers only childPosition 2 gets bg_child.
        if (getChildrenCount(groupPosition) - 1 == childPosition) {
            holder.layout?.setBackgroundResource(R.drawable.bg_child)
        } else {
            holder.layout?.setBackgroundResource(R.drawable.bg_child_rect)
        }
        return cView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return answers[groupPosition].answer.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return answers[groupPosition]
    }

    override fun getGroupCount(): Int {
        return answers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Unlike child rows, sizing here is done only at inflation, since it persists on the reused
     * view.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var gView = convertView
        val holder: ViewGroupHolder
        if (convertView == null) {
            holder = ViewGroupHolder()
            gView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false)
            holder.title = gView.findViewById(R.id.tv_title) as TextView
            holder.arrow = gView.findViewById(R.id.iv_arrow) as ImageView
            holder.item = gView.findViewById(R.id.rl_item) as RelativeLayout
            holder.expandGroup = gView.findViewById(R.id.lin_ex_group) as LinearLayout
            LayoutUtil.initRelView(holder.expandGroup, 0f, 110f, 0f, 30f, 0f, 0f)
            LayoutUtil.initLinView(holder.arrow, 80f, 80f, 26f, 0f, 6f, 0f)
            LayoutUtil.initTs(holder.title, 46)
            gView.tag = holder
        } else {
            holder = gView!!.tag as ViewGroupHolder
        }
        holder.title?.text = answers[groupPosition].title
        // Expanded groups get the arrow rotated 90 degrees, the blue title color and the open
        // background; collapsed groups get the reverse.
        if (isExpanded) {
            val matrix = Matrix()
            // 计算旋转后的箭头图片
            val changeDrawable = UIUtil.getResources().getDrawable(R.mipmap.iv_answer_arrow)
            // This cast assumes the arrow resource decodes to a BitmapDrawable; anything else
            // throws ClassCastException.
            val resBitmap = (changeDrawable as BitmapDrawable).bitmap
            matrix.setRotate(90f)
            // A new rotated bitmap is built on every bind of an expanded group.
            val bitmap = Bitmap.createBitmap(resBitmap, 0, 0, resBitmap.width, resBitmap.height, matrix, true)
            val drawable = BitmapDrawable(bitmap)
            holder.arrow?.setBackgroundDrawable(drawable)
            holder.title?.setTextColor(context.resources.getColor(R.color.pc_blue_color))
            holder.expandGroup?.setBackgroundResource(R.drawable.bg_group_open)
        } else {
            // Setting the original resource here also clears a rotated arrow left on a recycled
            // view.
            holder.arrow?.setBackgroundResource(R.mipmap.iv_answer_arrow)
            holder.title?.setTextColor(context.resources.getColor(R.color.pc_black_color))
            holder.expandGroup?.setBackgroundResource(R.drawable.bg_group_ont_open)
        }
        return gView
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * This runs after the property initializer, so the empty ArrayList is replaced by the
     * constructor list.
     */
    init {
        this.answers = answers
    }

    /**
     * 注销帐号，弹出家长验证
     */
    private fun addCancellationAccountText(content: TextView?, result: String) {
        val builder = SpannableStringBuilder()
        // The span bounds below are measured from the end of this padded text.
        val reText = "$result "
        builder.append(reText)
        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Which login manager is asked depends on ApkUtil.isLY(). Either way, a logged-out
                // user only gets a toast.
                if (ApkUtil.isLY()) {
                    if (!LyManager.isLogin()) {
                        ToastUtil.toastShort("帐号未登录")
                        return
                    }
                } else if (!LoginManager.isLogin()) {
                    ToastUtil.toastShort("帐号未登录")
                    return
                }

                // The network check runs after the login check, so a logged-out user offline sees
                // the login toast.
                if (!NetUtil.isNetActive()) {
                    ToastUtil.showToastShort("网络不畅，请重试")
                } else {
                    // 添加弹窗
                    VerifyPao.showVerify(1, 8406, "家长中心")
                }
            }
        }
        val foreColorSpan2 = ForegroundColorSpan(Color.parseColor("#ffffffff"))
        // The range covers the last four characters of result and stops before the added space.
        // For example, a 10-character result gives reText length 11 and the range 6 to 10, which
        // is exactly the four-character suffix.
        builder.setSpan(click, reText.length - 5, reText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(foreColorSpan2, reText.length - 5, reText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView never delivers taps to the ClickableSpan.
        content?.movementMethod = LinkMovementMethod.getInstance()
        content?.text = builder
    }

    /**
     * 申请退款，跳转web
     */
    private fun addRefundText(content: TextView?, result: String) {
        val builder = SpannableStringBuilder()
        val reText = "$result "
        builder.append(reText)
        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Here the network is checked first. A logged-out user is then sent into the login
                // flow instead of seeing a toast.
                if (!NetUtil.isNetActive()) {
                    ToastUtil.toastShort("当前无网络，请检查网络设置。")
                    return
                }
                if (!LoginManager.isLogin()) {
                    LoginManager.login(context, 9)
                    return
                }
                BBLogUtil.e("跳转退款页面")
                // The web page is launched from App.get().curAct rather than the adapter's
                // context.
                CommonWebViewActivity.toLandscapeActivity(App.get().curAct, UrlUtil.getRefundUrl())
            }
        }
        val foreColorSpan2 = ForegroundColorSpan(Color.parseColor("#ffffffff"))
        builder.setSpan(click, reText.length - 5, reText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(foreColorSpan2, reText.length - 5, reText.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content?.movementMethod = LinkMovementMethod.getInstance()
        content?.text = builder
    }
}
