/*
 * Builds the text shown on the login page. getOperatorTitle turns an operator code into a credit
 * line. initProtocolInfoView builds a consent sentence with three linked phrases. Each link logs a
 * click through ShanYanAiolosUtil.recordEvent3 and then opens an agreement page through
 * WebAgreementManager. The sentence is assembled piece by piece so that each span covers only its
 * own phrase, then installed on the given TextView.
 */
package com.jalnoren.plugin.shanyan.common

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.plugin.shanyan.R
import com.jalnoren.utils.UIUtil
import java.util.Locale

/**
 * 设置登录页的协议信息及逻辑
 * @ClassName LoginUiConfigUtil
 */
object LoginUiConfigUtil {

    /**
     * 获取网络运营商标题
     * @param operators 运营商
     */
    fun getOperatorTitle(operators: String): String {
        var operatorCN = operators
        // Lowercasing with a fixed English locale makes the match ignore case whatever the device
        // locale is, so "CMCC" and "cmcc" map the same way; any other code, including an empty
        // string, falls through unchanged.
        val operatorAlias = operatorCN.lowercase(Locale.ENGLISH)
        operatorCN =
                if (TextUtils.equals(operatorAlias, "ctcc")) {
                    "中国电信"
                } else if (TextUtils.equals(operatorAlias, "cmcc")) {
                    "中国移动"
                } else if (TextUtils.equals(operatorAlias, "cucc")) {
                    "中国联通"
                } else {
                    operatorCN
                }
        // The suffix is always appended, so an unknown code "xyz" yields "xyz" followed by the
        // suffix rather than an error.
        return operatorCN + "提供认证服务"
    }

    /**
     * 设置协议内容及点击事件
     */
    fun initProtocolInfoView(v: TextView, protocolName: String, url: String) {
        // The pieces are appended in this order: prefix, protocol link, separator, user agreement
        // link, separator, privacy link, closing text; changing the append order changes the
        // sentence.
        val clauseBuilder = SpannableStringBuilder("我同意 ")
        // 自定义字符串，配合点击事件
        val protocolBuilder = SpannableStringBuilder(protocolName)
        // 点击事件
        val protocolClickable = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                ShanYanAiolosUtil.recordEvent3("点击认证服务条款")
                // The page opens on whatever activity App reports as current at tap time, with
                // this protocol's own url and name.
                WebAgreementManager.toAgreement(App.get().getCurAct(), url, protocolName)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The default link styling is applied first, so the color and underline set after
                // it take precedence.
                super.updateDrawState(ds)
                //设置字体颜色
                ds.color = UIUtil.getColor(R.color.plugin_shanyan_login_text_link)
                //显示下划线
                ds.isUnderlineText = true
            }
        }
        // The span runs from 0 to the name's length, covering the whole name; an empty name gives
        // a zero-width span with nothing to tap.
        protocolBuilder.setSpan(protocolClickable, 0, protocolName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clauseBuilder.append(protocolBuilder)
        clauseBuilder.append(" 和 ")
        // 用户协议
        val userAgreementBuilder = SpannableStringBuilder("用户协议")
        // 用户协议点击事件
        val userAgreementClickable = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                ShanYanAiolosUtil.recordEvent3("点击用户协议")
                // Unlike the protocol link, this one passes only a numeric selector (2 here, 1 for
                // privacy) instead of a url.
                WebAgreementManager.toAgreement(App.get().getCurAct(), 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置字体颜色
                ds.color = UIUtil.getColor(R.color.plugin_shanyan_login_text_link)
                //显示下划线
                ds.isUnderlineText = true
            }
        }
        // End index 4 equals the length of the four-character phrase, so the whole phrase is
        // clickable; editing the phrase means editing this index.
        userAgreementBuilder.setSpan(userAgreementClickable, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clauseBuilder.append(userAgreementBuilder)
        clauseBuilder.append("、")
        // 隐私政策
        val privacyAgreementBuilder = SpannableStringBuilder("隐私政策")
        // 隐私政策点击事件
        val privacyAgreementClickable = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                ShanYanAiolosUtil.recordEvent3("点击隐私政策")
                WebAgreementManager.toAgreement(App.get().getCurAct(), 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置字体颜色
                ds.color = UIUtil.getColor(R.color.plugin_shanyan_login_text_link)
                //显示下划线
                ds.isUnderlineText = true
            }
        }
        // Same fixed end index 4 as the user agreement span, matching this phrase's four
        // characters.
        privacyAgreementBuilder.setSpan(privacyAgreementClickable, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clauseBuilder.append(privacyAgreementBuilder)
        clauseBuilder.append(" 并授权示例应用获取本机号码")

        v.text = clauseBuilder
        // Without this movement method, touches never reach the ClickableSpans, so the links would
        // render but do nothing.
        v.movementMethod = LinkMovementMethod.getInstance()
        // 去掉点击后的背景色
        v.highlightColor = Color.TRANSPARENT
    }
}
