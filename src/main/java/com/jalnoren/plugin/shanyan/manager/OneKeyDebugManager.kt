/*
 * Registers a debug widget group whose four buttons call OneKeyManager to initialise the SDK,
 * pre-fetch the phone number, or start login auth with type 3 or 4. Auth results are only logged:
 * the subscriber keeps neither the payload nor the error details.
 */
package com.jalnoren.plugin.shanyan.manager

import android.view.View
import com.jalnoren.bean.BaseNetBean
import com.jalnoren.utils.BBLogUtil
import com.ralbetec.jalnoren.debug.base.DebugSystemManager
import com.ralbetec.jalnoren.debug.base.widget.WidgetButton
import rx.Subscriber

/**
 * 描述：一键登陆调试单例
 */
internal object OneKeyDebugManager {

    /**
     * 一键登陆
     */
    private fun launch(loginType: Int) {
        // The caller gets nothing back; the subscription's outcome is visible only in the log.
        OneKeyManager.openLoginAuth(loginType)
            .subscribe(object : Subscriber<BaseNetBean<String>>() {
                override fun onNext(baseNetBean: BaseNetBean<String>?) {
                    BBLogUtil.e("onNext")
                }

                override fun onCompleted() {
                    BBLogUtil.e("onCompleted")
                }

                override fun onError(e: Throwable?) {
                    // Only the fixed tag is logged, not the throwable.
                    BBLogUtil.e("onError")
                }
            })
    }

    /**
     * 创建调试页面
     */
    fun createDebugSystemPage() {
        // The PC login and PC binding buttons differ only in the loginType they pass to launch: 3
        // and 4.
        DebugSystemManager.getDebugPageControl().createDebugWidgetGroup("闪验管理")
            .addWidget(WidgetButton("初始化", View.OnClickListener { OneKeyManager.initSdk() }))
            .addWidget(WidgetButton("预取号", View.OnClickListener { OneKeyManager.getPhoneInfo2() }))
            .addWidget(WidgetButton("PC登录", View.OnClickListener { launch(3) }))
            .addWidget(WidgetButton("PC绑定", View.OnClickListener { launch(4) }))
    }

}
