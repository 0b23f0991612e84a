package com.jalnoren.plugin.sigmobsdk

import com.jalnoren.base.BasePlugin

/**
 * Desc   : SigmobSdk 广告
 */
class PluginSigmobSdk : BasePlugin()
