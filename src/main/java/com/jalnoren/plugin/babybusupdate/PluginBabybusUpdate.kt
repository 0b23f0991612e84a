package com.jalnoren.plugin.babybusupdate

import com.jalnoren.base.BasePlugin

/** Self-update: asks the update server when the game starts; the prompt opens once its data is in. */
class PluginBabybusUpdate : BasePlugin() {

    override fun onCreate() {
        BBUpdateSystem.fetchUpdateInfo()
    }
}
