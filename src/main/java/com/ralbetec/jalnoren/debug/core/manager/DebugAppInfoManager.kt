/*
 * Adds the default debug tools group with one button. The button opens NetworkActivity from the
 * tapped view's context.
 */
package com.ralbetec.jalnoren.debug.core.manager

import android.content.Intent
import android.view.View
import com.ralbetec.jalnoren.debug.base.widget.WidgetButton
import com.ralbetec.jalnoren.debug.core.DebugSystemHelper
import com.ralbetec.jalnoren.debug.core.ui.activity.NetworkActivity

object DebugAppInfoManager {
    /** 默认页面：调试工具(网络监控) */
    fun initDefaultPage() {
        DebugSystemHelper.debugPageControl.createDebugWidgetGroup("调试工具")
                .addWidget(WidgetButton("网络监控", View.OnClickListener {
                    it.context.startActivity(Intent(it.context, NetworkActivity::class.java))
                }))
    }
}
