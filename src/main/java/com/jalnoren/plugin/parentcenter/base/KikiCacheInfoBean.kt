package com.jalnoren.plugin.parentcenter.base

/** A cache entry of the download manager: a name, its size text, an icon file. */
class KikiCacheInfoBean(var name: String = "", var describe: String = "", var iconPath: String = "") {
    var isChecked = false
    var path = ""
}
