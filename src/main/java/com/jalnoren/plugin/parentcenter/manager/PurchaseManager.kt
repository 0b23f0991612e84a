/*
 * Routes the game's purchase requests (fetching the product list, restoring purchases and paying)
 * through LyManager, and reports each outcome back through LyPayGameCallback. Each public method
 * wraps its work in a Runnable handed to UIUtil.postTaskSafely, so results arrive later through
 * callbacks rather than as return values. Restore and pay both branch on LyManager.isLogin(): a
 * logged-in user goes straight on, while anyone else is sent into a login flow whose success or
 * cancel is reported with code 1 or 2. Paying first stores the product id in LyManager, then
 * either picks a channel plugin in thirdPay or opens PayMethodActivity.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.app.App
import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.game.callback.LyPayGameCallback
import com.jalnoren.managers.LyManager
import com.jalnoren.net.observer.BaseObserver
import com.jalnoren.plugin.parentcenter.ui.activity.PayMethodActivity
import com.jalnoren.plugins.interfaces.IGamePay
import com.jalnoren.plugins.pao.PayPao
import com.jalnoren.plugins.pao.VivoUnionPao
import com.jalnoren.utils.PluginUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean
import rx.Observer

object PurchaseManager {

    /**
     * 获取商品列表
     */
    fun getSkuDetails() {
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                // Both outcomes end in callGetSkuDetails, so the game gets one answer either way:
                // the list on success, or null on any error.
                LyManager.getSkuDetails().subscribe(
                    object : BaseObserver<List<LyGoodsListDataBean>>() {
                        override fun onNext(list: List<LyGoodsListDataBean>) {
                            LyPayGameCallback.callGetSkuDetails(list)
                        }

                        override fun onError(error: Throwable) {
                            LyPayGameCallback.callGetSkuDetails(null)
                        }
                    })
            }
        })
    }


    /**
     * 回调恢复购买
     */
    fun restorePurchase() {
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                // 已经登录，处理逻辑
                if (LyManager.isLogin()) {
                    // The code, msg and pay_list that checkUser returns are passed to the game
                    // unchanged.
                    LyManager.checkUser().subscribe(object : BaseObserver<LyLoginInfoDataBean>() {
                        override fun onNext(bean: LyLoginInfoDataBean) {
                            LyPayGameCallback.callRestorePurchase(
                                bean.code.toString() + "",
                                bean.msg.toString() + "",
                                bean.pay_list
                            )
                        }

                        override fun onError(error: Throwable) {
                            // Errors are reported with code 0, and appending "" turns a null
                            // message into the text "null" instead of passing null.
                            LyPayGameCallback.callRestorePurchase(
                                "0",
                                error.message + "",
                                null
                            )
                        }
                    })
                    // Returning here keeps the login flow below from starting for a user who is
                    // already logged in.
                    return
                }
                // 否则去登录
                LyManager.setCurrentPayProductId("")
                LyManager.login(App.get().curAct).setLoginListener(object : ILoginListener {
                    override fun onLoginStart() {
                    }

                    override fun onLoginEnd() {
                    }

                    override fun onLoginSuccess() {
                        // Login success reports code 1 with an empty message and no pay list, and
                        // the restore is not run again here.
                        LyPayGameCallback.callRestorePurchase("1", "", null)
                    }

                    override fun onLoginCancel() {
                        LyPayGameCallback.callRestorePurchase("2", "", null)
                    }
                }).start()
            }

        })

    }

    /**
     * 购买商品
     * pay_code:1成功2取消0失败
     * @param productId
     */
    fun pay(productId: String, money: String, dis: String) {
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                // Set before the login check, so the id is stored on both the pay branch and the
                // login branch.
                LyManager.setCurrentPayProductId(productId)
                // 已经登录，处理逻辑
                if (LyManager.isLogin()) {
                    // 支付方式路由: the channels pay through their own plugin
                    if (ChannelUtil.isHuaweiGroup() || ChannelUtil.isOppo() || ChannelUtil.isVivo() || ChannelUtil.isXiaomi()) {
                        thirdPay(productId, money)
                    } else {
                        PayMethodActivity.toActivity(App.get().curActivity, productId, dis)
                    }
                    return
                }
                // 否则去登录
                LyManager.login(App.get().curAct).setLoginListener(object : ILoginListener {
                    override fun onLoginStart() {
                    }

                    override fun onLoginEnd() {
                    }

                    override fun onLoginSuccess() {
                        // After login only the result is reported (1 for success, 2 for cancel),
                        // and the payment itself is not started here.
                        LyPayGameCallback.callPay("1", "", productId)
                    }

                    override fun onLoginCancel() {
                        LyPayGameCallback.callPay("2", "", productId)
                    }
                }).start()
            }
        })

    }

    /**
     * 第三方支付
     * 如华为
     */
    private fun thirdPay(productId: String, money: String) {
        // The else-if chain checks the channels in the same order as pay, so a device that matches
        // several of them gets the first matching plugin.
        var payPlugin: IGamePay? = null
        if (ChannelUtil.isHuaweiGroup()) {
            payPlugin = PluginUtil.getPlugin("HuaweiPay") as IGamePay?
        } else if (ChannelUtil.isOppo()) {
            payPlugin = PluginUtil.getPlugin("OppoPay") as IGamePay?
        } else if (ChannelUtil.isVivo()) {
            payPlugin = PluginUtil.getPlugin(VivoUnionPao.pluginName) as IGamePay?
        } else if (ChannelUtil.isXiaomi()) {
            payPlugin = PluginUtil.getPlugin("XiaomiUnion") as IGamePay?
        }
        // When no plugin is returned, the payment falls back to PayPao with the product id and
        // money.
        if (payPlugin == null) {
            PayPao.toPay(App.get().curAct, PurchaseDataBean(productId, money, "", "1"))
            return
        }
        // Only onNext and onError report back: the id given to onNext is ignored, and the original
        // productId is sent back with code 1.
        payPlugin.pay(productId, object : Observer<String> {
            override fun onNext(id: String?) {
                LyPayGameCallback.callPay("1", "付费成功", productId)
            }

            override fun onError(e: Throwable?) {
                LyPayGameCallback.callPay("0", e?.message ?: "", productId)
            }

            override fun onCompleted() {
            }
        })
    }


}
