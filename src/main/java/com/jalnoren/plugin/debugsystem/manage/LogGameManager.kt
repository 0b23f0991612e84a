/*
 * Appends a game log entry holding only the type, tag and message to the inherited logs list; no
 * time or stack trace is set.
 */
package com.jalnoren.plugin.debugsystem.manage

import com.jalnoren.plugin.debugsystem.base.BaseLogManager
import com.jalnoren.plugin.debugsystem.bean.GameLogBean

object LogGameManager : BaseLogManager<GameLogBean>() {
    fun addGameLog(type: Int, tag:String?, msg: String?) {
        val gameLogBean = GameLogBean()
        gameLogBean.type = type
        gameLogBean.tag = tag
        gameLogBean.msg = msg
        logs.add(gameLogBean)
    }
}
