/*
 * Sends analytics events through AiolosAnalytics, and each public method targets its own fixed
 * event id. The four result methods share one shape: getResultText turns the boolean into a
 * success or failure label, and the caller's value is passed through unchanged, null included.
 * recordEvent3 always uses one id but shifts its arguments depending on whether a value is given.
 */
package com.jalnoren.plugin.shanyan.common

import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics

/**
 * 闪验埋点
 * @ClassName ShanYanAiolosUtil
 */
object ShanYanAiolosUtil {

    private const val RESULT_EVENT_ID = "MD544331E_6878_44DE_8DB5_2DED60609B42"

    private const val AUTH_EVENT_ID = "XD47B2D24_6C15_45A7_B509_1DBD974D2A11"

    private const val OPERATOR_EVENT_ID = "Q894AF420_B299_42E3_B4B0_F77DC36C97EF"

    private const val PAGE_EVENT_ID = "O09C5B0C9_5BE5_4126_B3A4_E925D92B0510"

    private const val NAME_EVENT_ID = "IEF97296B_AF24_4548_ABBB_0A11A0014966"

    const val DEFAULT_EVENT_ID = "S72EF9D55_B7A4_7406_B7E1_24AD8808D4AA"

    /**
     * 如果成功则返回成功，失败则返回失败
     */
    private fun getResultText(isSuccess: Boolean): String {
        // The label is the second argument of every result event, so true and false land in two
        // distinct buckets.
        return if (isSuccess) "成功" else "失败"
    }

    /**
     * 记录事件3的值
     *
     * @param name 事件名称
     * @param eventValue 事件3的值，为空时记录为"未设置"
     */
    fun recordEvent3(name: String, eventValue: String? = null) {
        // TextUtils.isEmpty treats both null and "" as empty, so recordEvent3("点击用户协议") sends
        // ("未设置", "点击用户协议"), with the name moved into the third slot.
        if (TextUtils.isEmpty(eventValue)) {
            AiolosAnalytics.get().recordEvent(NAME_EVENT_ID, "未设置", name)
        } else {
            // With a value, the name takes the second slot and the value the third.
            AiolosAnalytics.get().recordEvent(NAME_EVENT_ID, name, eventValue)
        }
    }

    /**
     * 运行库授权登录事件数据层结果
     *
     * @param isSuccess 是否成功
     * @param eventValue  事件3的值
     */
    fun recordResult(
        isSuccess: Boolean,
        eventValue: String?
    ) {
        // A null eventValue is forwarded as is; no default is substituted here, unlike
        // recordEvent3.
        AiolosAnalytics.get().recordEvent(RESULT_EVENT_ID, getResultText(isSuccess), eventValue)
    }

    /**
     * 授权登录事件数据层结果
     *
     * @param isSuccess 是否成功
     * @param eventValue  事件3的值
     */
    fun recordAuthResult(
        isSuccess: Boolean,
        eventValue: String?
    ) {
        AiolosAnalytics.get().recordEvent(AUTH_EVENT_ID, getResultText(isSuccess), eventValue)
    }

    /**
     * 运营商类型
     *
     * @param isSuccess 是否成功
     * @param eventValue  事件3的值
     */
    fun recordOperatorResult(
        isSuccess: Boolean,
        eventValue: String?
    ) {
        AiolosAnalytics.get().recordEvent(OPERATOR_EVENT_ID, getResultText(isSuccess), eventValue)
    }

    /**
     * 页面回调 - 记录调起闪验授权登录页的成功与失败
     *
     * @param isSuccess true表示调起成功，false表示调起失败
     * @param eventValue 事件3的值，可为 null
     */
    fun recordPageResult(
        isSuccess: Boolean,
        eventValue: String?
    ) {
        AiolosAnalytics.get().recordEvent(PAGE_EVENT_ID, getResultText(isSuccess), eventValue)
    }

}
