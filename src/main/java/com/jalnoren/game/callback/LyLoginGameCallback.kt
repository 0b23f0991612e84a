/*
 * Reports a list of goods IDs to the game as JSON through GameCallbackManager, deriving the result
 * code from whether the list has any entries.
 */
package com.jalnoren.game.callback

import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.GameCallbackManager
import com.google.gson.Gson

/**
 * 描述：登录结果给游戏回调
 */
object LyLoginGameCallback {



    /**登录成功**/
    const val SUCCESS = "1"

    /**登录失败**/
    const val FAIL = "0"





    fun callUserChange(goodsIDs: List<String>?) {
        // A null or empty list gives FAIL, one or more entries gives SUCCESS.
        val code = if (goodsIDs == null || goodsIDs.size == 0) {
            FAIL
        } else {
            SUCCESS
        }
        val map = HashMap<String, Any>()
        map["resultCode"] = code
        map["errMsg"] = ""
        // An empty but non-null list is still sent, as "goodsIDs":[] alongside FAIL; only null
        // omits the key.
        if (goodsIDs != null) {
            map["goodsIDs"] = goodsIDs
        }
        val str = Gson().toJson(map)
        BBLogUtil.w("PARENT_CENTER_USER_CHANGE_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PARENT_CENTER_USER_CHANGE_CALLBACK",
            "CHANGE_RESULT",
            str
        )
    }





}
