package com.jalnoren.plugin.verify

import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugins.interfaces.IVerify

/** The parents' check: opens VerifyActivity for result on the current screen; it answers 1 when passed. */
class PluginVerify : BasePlugin(), IVerify {
    override fun showVerify(type: Int, code: Int, title: String?, orientation: Int) {
        val act = App.get().curActivity ?: return
        act.startActivityForResult(Intent(act, VerifyActivity::class.java).putExtra("type", type).putExtra("title", title)
            .putExtra("orientation", orientation), code)
    }
}
