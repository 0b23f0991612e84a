/*
 * Sets up PayManager2 for the current account and routes payments and their results back to the
 * game. manager() chooses the pay server and debug logging, then initializes the shared
 * PayManager2 on every call. pay() answers UNLOGIN or FAIL before any payment starts; otherwise it
 * hands PayPao a type "0" plan. report() returns the result through the callback that matches the
 * plan's type.
 */
package com.jalnoren.managers

import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.game.callback.LyPayGameCallback
import com.jalnoren.game.callback.PayGameCallback
import com.jalnoren.plugins.pao.PayPao
import com.jalnoren.utils.ApkUtil
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.pay.http.PayHttpConfig
import com.ralbetec.jalnoren.pay.http.PayServer
import com.ralbetec.jalnoren.pay.http.payflow.PayManager2
import com.ralbetec.jalnoren.pay.internal.LogUtil

/**
 * 非联运支付：以当前帐号配置支付流程（PayManager2），结果经 PayGameCallback 回给游戏
 */
object PayManager {

    /**
     * Forwards the pay flow's analytics events to AiolosAnalytics, with or without a JSON payload.
     */
    private val analytics = object : PayHttpConfig.AnalyticsCallback {
        override fun recordEvent(eventId: String, value: String) = AiolosAnalytics.get().recordEvent(eventId, value)

        override fun recordEvent(eventId: String, value: String, json: String) = AiolosAnalytics.get().recordEvent(eventId, value, json)
    }

    /** 海外包走 WORLD 服务器，调试包输出支付日志 */
    fun manager(): PayManager2 {
        LogUtil.setDebug(BBHelper.isDebugApp())
        val server = if (ApkUtil.isInternationalApp()) PayServer.WORLD else PayServer.CHARACTER
        // A missing account id becomes an empty string.
        return PayManager2.getInstance().apply { initialize(PayHttpConfig(server, Account.getAccountId() ?: "", analytics)) }
    }

    /**
     * 三方支付：未登录时回 UNLOGIN，否则在支付页选渠道支付
     */
    fun pay(productId: String, money: String?) {
        if (!LoginManager.isLogin()) {
            PayGameCallback.callPay(PayGameCallback.UNLOGIN, "", productId)
        } else if (!PayPao.hasPayPlugin()) {
            PayGameCallback.callPay(PayGameCallback.FAIL, "no pay plugin", productId)
        } else {
            // A null money becomes "". Type "0" later makes report use PayGameCallback.
            PayPao.toPay(App.get().curAct, PurchaseDataBean(productId, money ?: "", "", "0"))
        }
    }

    /** 支付结果回给游戏：联运方案经 LyPayGameCallback */
    fun report(bean: PurchaseDataBean, code: String, info: String?) {
        if (bean.type == "1") {
            LyPayGameCallback.callPay(code, info ?: "", bean.id)
        } else {
            PayGameCallback.callPay(code, info, bean.id)
        }
    }
}
