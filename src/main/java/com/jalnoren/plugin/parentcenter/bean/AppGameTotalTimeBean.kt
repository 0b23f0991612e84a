/*
 * Pairs a package name with a game time that starts at 0.
 */
package com.jalnoren.plugin.parentcenter.bean

class AppGameTotalTimeBean {
    var packageName: String? = null
    var gameTime: Long = 0
}
