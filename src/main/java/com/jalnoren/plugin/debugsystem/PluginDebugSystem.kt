/*
 * In debug builds only, records a version for every registered plugin in SdkLogManager when the
 * SDK initialises, and puts one "调试" button on the main activity that opens DebugMenuActivity.
 * Release builds return at once from both methods.
 */
package com.jalnoren.plugin.debugsystem

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.managers.PluginManager
import com.jalnoren.plugin.debugsystem.manage.SdkLogManager
import com.jalnoren.plugin.debugsystem.ui.DebugMenuActivity

/**
 * 调试插件(仅调试包)：记录各插件版本，在游戏界面放调试菜单入口
 */
class PluginDebugSystem : BasePlugin() {

    override fun initSDK() {
        if (!App.get().debug) return
        for ((key, plugin) in PluginManager.get().plugins) {
            val version = try {
                // The version is read by reflection as the static versionName of the BuildConfig
                // class in the plugin class's own package, so a plugin in com.x.y is read from
                // com.x.y.BuildConfig. Any failure becomes "" through the catch, including a
                // missing class or field, a null package or a non-String value, and the plugin is
                // still logged.
                Class.forName(plugin.javaClass.`package`!!.name + ".BuildConfig").getField("versionName").get(null) as String
            } catch (e: Exception) {
                ""
            }
            // A key such as "plugin_download" is logged as "download"; a key without the prefix is
            // kept whole.
            SdkLogManager.addLog(key.removePrefix("plugin_"), version, "已初始化")
        }
    }

    override fun onResume(activity: Activity) {
        // The tag lookup stops a second button from being added each time the main activity
        // resumes; other activities never get one.
        if (!App.get().debug || activity !== App.get().mainActivity || activity.window.decorView.findViewWithTag<Button>(TAG) != null) return
        val button = Button(activity)
        button.tag = TAG
        button.text = "调试"
        button.setOnClickListener { activity.startActivity(Intent(activity, DebugMenuActivity::class.java)) }
        // addContentView lays the button over the existing content, sized to its text, in the
        // top-right corner.
        activity.addContentView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
    }

    companion object {
        private const val TAG = "debugsystem_entry"
    }
}
