/*
 * Exposes a one-key phone login SDK as a plugin and hands all real work to OneKeyManager. initSDK
 * sets sdkInitialized only in the main process and only when
 * ApkUtil.isDomesticChannelInternationalApp is false, so the other calls depend on it having run
 * first. Until the flag is set, foreground prefetch is skipped, Login emits a status "0" bean and
 * getPhoneInfo returns an empty string. setLoginPhoneNumber forwards to the manager without
 * checking the flag.
 */
package com.jalnoren.plugin.shanyan

import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.BaseNetBean
import com.jalnoren.plugin.shanyan.manager.OneKeyDebugManager
import com.jalnoren.plugin.shanyan.manager.OneKeyManager
import com.jalnoren.plugins.interfaces.IShanYan
import com.jalnoren.utils.ApkUtil
import rx.Observable
import rx.Subscriber

class PluginShanYan : BasePlugin(), IShanYan {

    /**
     * 闪验初始化状态
     */
    private var sdkInitialized: Boolean = false

    override fun initSDK() {
        super.initSDK()
        val app = App.get()
        if (!app.isMainProcess()) {
            return
        }
        // 国内渠道不在国际版上出现相关业务
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }
        OneKeyDebugManager.createDebugSystemPage()
        OneKeyManager.initSdk()
        // Set only after both manager calls return, so the flag stays false if either of them
        // throws.
        sdkInitialized = true
    }

    override fun onForeground() {
        super.onForeground()
        if (sdkInitialized) {
            OneKeyManager.prefetchPhoneInfoIfNotLoggedIn()
        }
    }

    override fun Login(type: Int): Observable<BaseNetBean<String>> {
        if (!sdkInitialized) {
            // Emits the failure bean synchronously and then completes, so subscribers get an
            // onNext result rather than onError.
            return Observable.create(object : Observable.OnSubscribe<BaseNetBean<String>> {
                override fun call(subscriber: Subscriber<in BaseNetBean<String>>) {
                    val netBean = BaseNetBean<String>()
                    netBean.setStatus("0")
                    netBean.setInfo("SDK未初始化")
                    subscriber.onStart()
                    subscriber.onNext(netBean)
                    subscriber.onCompleted()
                }
            })
        }
        return OneKeyManager.openLoginAuth(type)
    }

    override fun getPhoneInfo(): String? {
        if (!sdkInitialized) {
            return ""
        }
        return OneKeyManager.getPhoneInfo2()
    }

    override fun setLoginPhoneNumber(phoneNumber: String) {
        OneKeyManager.verifyPhoneNumber(phoneNumber)
    }
}
