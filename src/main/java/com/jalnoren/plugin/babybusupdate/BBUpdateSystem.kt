package com.jalnoren.plugin.babybusupdate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import com.jalnoren.app.App
import com.jalnoren.plugin.babybusupdate.activity.UpdateActivity
import com.jalnoren.plugin.babybusupdate.data.UpdateInfoHandler
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.UIUtil

object BBUpdateSystem {
    /**
     * 启动更新页面：有网络且需要更新时
     */
    fun launchUpdateActivity() {
        // Nothing happens unless the network is active and the update data says an update should
        // be shown.
        if (NetUtil.isNetActive() && UpdateInfoHandler.shouldUpdate()) {
            val activity: Activity = App.get().currentAct
            val intent = Intent()
            intent.setClass(activity, UpdateActivity::class.java)
            // The intent targets UpdateActivity from the current activity and is started for a
            // result through UIUtil.
            UIUtil.startActivityForResult(intent)
        }
    }

    /**
     * 获取更新配置内容; done runs on the UI thread once the server has answered (hasUpdate then tells), and its caller
     * prompts: the update screen is opened only without done.
     */
    fun fetchUpdateInfo(done: (() -> Unit)? = null) {
        UpdateInfoHandler.startUpdateData(done)
    }

    fun postUpdateInfo() {
        UIUtil.runOnUiThread { launchUpdateActivity() }
    }

    /**
     * 获取更新包的图片---本地提示页面的图片
     */
    fun getUpdateImage(): Bitmap? {
        return UpdateInfoHandler.getUpdateImage()
    }

    /**
     * 获取升级状态
     */
    fun getUpdateStatus(): Int {
        return UpdateInfoHandler.getUpdateStatus()
    }

    /**
     * 是否检测到更新
     */
    fun hasUpdate(): Boolean {
        return UpdateInfoHandler.hasUpdate()
    }

    /**
     * 是否应该启动更新页面
     */
    fun shouldUpdate(): Boolean {
        return UpdateInfoHandler.shouldUpdate()
    }
}
