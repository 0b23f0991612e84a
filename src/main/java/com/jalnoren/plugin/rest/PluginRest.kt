package com.jalnoren.plugin.rest

import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.rest.manager.RecommendStoryManager
import com.jalnoren.plugin.rest.manager.RestCustomManager
import com.jalnoren.plugin.rest.manager.TipsManager

/**
 * Fetches what the rest screen shows when the game starts: the custom background and audio, the
 * recommended stories and apps, and the tips.
 */
class PluginRest : BasePlugin() {

    override fun onCreate() {
        RestCustomManager.initRestData()
        RecommendStoryManager.initRecommendStoryData()
        TipsManager.initTipsData()
    }
}
