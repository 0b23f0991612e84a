/*
 * Builds the debug menu: one entry per page registered with DebugSystemHelper, followed by a text
 * view of all debug logs filtered by a keyword. Each edit of the keyword field goes into
 * MenuViewModel's keyWordData. Its observer stores the keyword in TagManager and rebuilds the text
 * from a fresh snapshot of every log manager. The text therefore shows the logs present at the
 * last keystroke and is not refreshed as new logs arrive.
 */
package com.jalnoren.plugin.debugsystem.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.jalnoren.plugin.debugsystem.manage.LogAdManager
import com.jalnoren.plugin.debugsystem.manage.LogAnalyticsManager
import com.jalnoren.plugin.debugsystem.manage.LogAppManager
import com.jalnoren.plugin.debugsystem.manage.LogGameManager
import com.jalnoren.plugin.debugsystem.manage.LogNetworkManager
import com.jalnoren.plugin.debugsystem.manage.SdkLogManager
import com.jalnoren.plugin.debugsystem.viewmodel.MenuViewModel
import com.ralbetec.jalnoren.debug.core.DebugSystemHelper
import com.ralbetec.jalnoren.debug.core.R
import com.ralbetec.jalnoren.debug.core.manager.TagManager
import com.ralbetec.jalnoren.debug.core.page.WidgetGroupData
import com.ralbetec.jalnoren.debug.core.ui.activity.PageActivity
import kotlinx.android.synthetic.main.debugsystem_activity_menu.*

/**
 * 调试菜单：列出各插件的调试页面，并按关键词查看调试日志
 */
class DebugMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugsystem_activity_menu)
        // WidgetGroupData pages supply their own view. Every other page gets a button that opens
        // PageActivity with i, its index in getPageList, so that index must still match the list
        // PageActivity reads.
        DebugSystemHelper.debugPageControl.getPageList().forEachIndexed { i, page ->
            lin_pages.addView(if (page is WidgetGroupData) page.createView(this) else Button(this).apply {
                text = page.title
                setOnClickListener { PageActivity.toActivity(this@DebugMenuActivity, i) }
            })
        }
        // The model is scoped to this activity through ViewModelProvider, so keyWordData outlives
        // configuration changes of the activity.
        val model = ViewModelProvider(this, MenuViewModel.MenuViewModelFactory()).get(MenuViewModel::class.java)
        et_keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                model.keyWordData.value = s.toString()
            }
        })
        // The observer is bound to this activity's lifecycle. contains(key, true) ignores case, so
        // "get" matches a "[网络] GET ..." line, and an empty keyword keeps every line.
        model.keyWordData.observe(this) { key ->
            TagManager.keyword = key
            tv_logs.text = logLines().filter { it.contains(key, true) }.joinToString("\n")
        }
    }

    // Builds the lines in a fixed order: app, ad, analytics, game, network, then SDK entries. Each
    // managed list is copied with ArrayList(...) before iteration, so the loop walks a snapshot
    // instead of the synchronized list that other threads may be appending to.
    private fun logLines(): List<String> {
        val lines = ArrayList<String>()
        ArrayList(LogAppManager.logs).forEach { lines.add("[应用] ${it.tag}: ${it.msg}") }
        ArrayList(LogAdManager.logs).forEach { lines.add("[广告] ${it.type} ${it.tag.joinToString()}: ${it.log}") }
        ArrayList(LogAnalyticsManager.logs).forEach { lines.add("[统计] ${it.type}: ${it.msgJson}") }
        ArrayList(LogGameManager.logs).forEach { lines.add("[游戏] ${it.tag}: ${it.msg}") }
        ArrayList(LogNetworkManager.logs).forEach { lines.add("[网络] ${it.method} ${it.url} ${it.state}") }
        SdkLogManager.data.forEach { lines.add("[SDK] ${it.name} ${it.version} ${it.status}") }
        return lines
    }
}
