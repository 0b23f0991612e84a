/*
 * Account plugin. Its initSDK starts the account components, loads saved account data and watches
 * for fold-size changes. The membership queries rebuild their answer from Account.getUserInfo() on
 * every call, so nothing is cached in this class. The two purchase calls run on an IO thread
 * through AccountPluginService and report to PayGameCallback on the main thread. The baby-info and
 * logout dialogs are built on App.get().getCurAct() and write their result back through Account.
 */
package com.jalnoren.plugin.account

import android.app.Dialog
import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.google.gson.Gson
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.game.callback.PayGameCallback
import com.jalnoren.plugin.account.api.AccountPluginService
import com.jalnoren.plugin.account.bean.PostSysInAppOrderBean
import com.jalnoren.plugin.account.dialog.CommonDialog
import com.jalnoren.plugins.interfaces.IAccount
import com.jalnoren.utils.BBLogUtil
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean
import com.ralbetec.jalnoren.account.core.api.ApiManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Calendar

/**
 * 帐号插件：随应用启动帐号组件并恢复已保存的帐号，回答 AccountPao 的查询
 */
class PluginAccount : BasePlugin(), IAccount {

    override fun initSDK() {
        AccountSdkManager.init()
        Account.initAccountData()
        Account.getAccountMamaleControl().initAccountData()
        //折叠屏展开或折叠（最小宽度跨过 600dp）时通知帐号组件
        App.get().registerComponentCallbacks(object : ComponentCallbacks {
            // Seeded from the configuration at registration time, so the first change is compared
            // against the real starting state.
            private var pad = App.get().resources.configuration.smallestScreenWidthDp >= 600

            override fun onConfigurationChanged(config: Configuration) {
                val now = config.smallestScreenWidthDp >= 600
                // Only crossing the 600dp line notifies: going from 411 to 673dp sets true and
                // calls onFoldChange(true), while going from 673 to 800dp does nothing.
                if (now != pad) {
                    pad = now
                    Account.getAccountControl().onFoldChange(now)
                }
            }

            override fun onLowMemory() {
            }
        })
    }

    override fun getUserInfo(): String = Account.getUserInfo()?.let { Gson().toJson(it) } ?: ""

    override fun getAccount(): String = Account.getUserInfo()?.phone ?: ""

    /**
     * Paid either through the account's own flag or by holding at least one in-app order; a null
     * order list counts as none.
     */
    override fun isPaid() = Account.getUserInfo()?.isPay == true || !Account.getInAppOrders().isNullOrEmpty()

    //包月会员：vip_type 不为 "0"（超级VIP）的会员
    private fun regularVips() = Account.getUserInfo()?.vip_list?.filter { it.vip_type != "0" } ?: emptyList()

    override fun isRegularMembers() = regularVips().any { it.isPay() }

    /**
     * Overdue only when no regular entry is paid and at least one is overdue, so a single paid
     * entry outweighs any overdue ones.
     */
    override fun isRegularMembersOverdue() = !isRegularMembers() && regularVips().any { it.isPayOverdue() }

    override fun isSuperRegularMembers() = Account.getUserInfo()?.getSuperVipInfo()?.isPay() == true

    override fun isSuperRegularMembersOverdue() = Account.getUserInfo()?.getSuperVipInfo()?.isPayOverdue() == true

    override fun getSkuDetails() {
        AccountPluginService.service.getSkuDetails(App.get().packageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply that is not a success passes the server's info text as the failure
                // message; a transport error passes the exception's message.
                if (it.isSuccess) PayGameCallback.callGetSkuDetails(PayGameCallback.SUCCESS, "", it.data)
                else PayGameCallback.callGetSkuDetails(PayGameCallback.FAIL, it.info, null)
            }, { PayGameCallback.callGetSkuDetails(PayGameCallback.FAIL, it.message, null) })
    }

    override fun sysInAppOrder(orderList: List<String>) {
        val phone = getAccount()
        // With no phone number, the sync fails before any request is sent.
        if (phone.isEmpty()) {
            PayGameCallback.callSysInAppOrder(PayGameCallback.FAIL, "未登录", null)
            return
        }
        val bean = PostSysInAppOrderBean(orderList, App.get().packageName, phone, "1", App.get().channel ?: "")
        AccountPluginService.service.sysInAppOrder(ApiManager.createRequestBody(bean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) {
                    //刷新帐号中的内购订单
                    Account.updateUser()
                    PayGameCallback.callSysInAppOrder(PayGameCallback.SUCCESS, "", it.data)
                } else {
                    PayGameCallback.callSysInAppOrder(PayGameCallback.FAIL, it.info, null)
                }
            }, { PayGameCallback.callSysInAppOrder(PayGameCallback.FAIL, it.message, null) })
    }

    /**
     * 设置宝宝信息：先选性别，未设生日时再选年龄段
     */
    override fun showSetupBabyInfoDialog(source: String): Dialog {
        BBLogUtil.i("showSetupBabyInfoDialog:$source")
        val dialog = CommonDialog(App.get().getCurAct()).setTitle("宝宝是男孩还是女孩？")
        // The existing baby record is kept, or a new one is made; a birthday of 0 counts as unset,
        // so the age dialog opens only then, and otherwise the record is saved at once.
        val choose = { sex: String ->
            dialog.dismiss()
            val baby = Account.getBabyInfo() ?: BabyInfoBean()
            baby.sex = sex
            if (baby.birthday != 0L) Account.updateBabyInfo(baby) else showBabyAgeDialog(baby)
        }
        // No show call is made here, unlike the age and logout dialogs, so the returned dialog is
        // displayed by the caller.
        return dialog.setCancelTv("男孩") { choose("1") }.setCommitTv("女孩") { choose("2") }
    }

    private fun showBabyAgeDialog(baby: BabyInfoBean) {
        val dialog = CommonDialog(App.get().getCurAct()).setTitle("宝宝几岁了？")
        // The cancel button passes 2 and the commit button passes 4; with 4, the birthday is the
        // moment four years before now, in milliseconds divided by 1000 to get epoch seconds.
        val choose = { years: Int ->
            dialog.dismiss()
            baby.birthday = Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.timeInMillis / 1000
            Account.updateBabyInfo(baby)
        }
        dialog.setCancelTv("3岁以下") { choose(2) }.setCommitTv("3岁及以上") { choose(4) }.show()
    }

    override fun showLogoutDialog(title: String?, commit: String?) {
        // A null or empty title falls back to the default question; commit is passed through even
        // when null, which leaves its label to CommonDialog.
        CommonDialog(App.get().getCurAct()).setTitle(if (title.isNullOrEmpty()) "确定要退出登录吗？" else title)
            .setCancelTv("取消") { it.dismiss() }
            .setCommitTv(commit) {
                it.dismiss()
                Account.loginOut()
            }.show()
    }
}
