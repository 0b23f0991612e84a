/*
 * Reports login results to the game: every path ends in callUserChange, which logs the JSON and
 * hands it to GameCallbackManager under a fixed callback name and result key. A non-empty success
 * payload passes through untouched. Failure and cancel instead build a small JSON object carrying
 * a code, such as {"code":"2"} for cancel.
 */
package com.jalnoren.game.callback

import android.text.TextUtils
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.GameCallbackManager
import com.google.gson.Gson

/**
 * 描述：登录结果给游戏回调
 */
object LoginGameCallback {



    /**登录成功**/
    const val SUCCESS = "1"
    /**登录失败**/
    const val FAIL = "0"
    /**取消**/
    const val CANCEL = "2"



    fun callUserChange(json: String) {
        BBLogUtil.w("PARENT_CENTER_USER_INFO_CHANGE_CALLBACK:$json")
        GameCallbackManager.gameCallback(
            "PARENT_CENTER_USER_INFO_CHANGE_CALLBACK",
            "PARENT_CENTER_USER_INFO_CHANGE_RESULT",
            json
        )
    }



    fun loginSuccess(json: String) {
        if (!TextUtils.isEmpty(json)) {
            callUserChange(json)
        } else {
            // An empty success payload is reported as a failure with an empty message, so this
            // path never hands the game a blank string.
            loginFail("")
        }
    }



    fun loginFail(msg: String) {
        val map = HashMap<String, Any>()
        map["code"] = FAIL
        map["msg"] = msg
        val str = Gson().toJson(map)
        callUserChange(str)
    }



    fun loginCancel() {
        val map = HashMap<String, Any>()
        map["code"] = CANCEL
        val str = Gson().toJson(map)
        callUserChange(str)
    }



}
