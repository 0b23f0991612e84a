package com.jalnoren.game.callback

import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.GameCallbackManager
import com.google.gson.Gson

/**
 * 描述：支付结果给游戏回调
 */
object PayGameCallback {


    /**支付成功**/
    const val SUCCESS = "1"
    /**支付失败**/
    const val FAIL = "0"
    /**取消**/
    const val CANCEL = "2"
    /**未登录**/
    const val UNLOGIN = "3"


    /**
     * 描述：支付结果回调
     *
     * @param code      支付结果  1成功、 0失败、 2取消、3未登录
     * @param info      错误信息
     * @param productId 产品id
     */
    fun callPay(code: String?, info: String?, productId: String?) {
        // Unlike the Ly callbacks, the keys are code/info/data. "data" is always present and
        // becomes "" when productId is null.
        val map = HashMap<String, Any>()
        map["code"] = code ?: FAIL
        map["info"] = info ?: ""
        map["data"] = productId?:""
        val str = Gson().toJson(map)
        BBLogUtil.w("PARENT_CENTER_PAY_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PARENT_CENTER_PAY_CALLBACK",
            "PARENT_CENTER_PAY_RESULT",
            str
        )
    }


    /**
     * 描述：获取商品详情回调
     *
     * @param code 结果  1成功、 0失败
     * @param info 错误信息
     * @param data 产品信息
     */
    fun callGetSkuDetails(code: String?, info: String?, data: Any?) {
        // A null code falls back to FAIL. "data" is left out entirely when null, so the game must
        // handle a missing key.
        val map = HashMap<String, Any>()
        map["code"] = code ?: FAIL
        map["info"] = info ?: ""
        if (data != null){
            map["data"] = data
        }
        val str = Gson().toJson(map)
        BBLogUtil.w("PARENT_CENTER_GET_SKU_DETAILS_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PARENT_CENTER_GET_SKU_DETAILS_CALLBACK",
            "PARENT_CENTER_GET_SKU_DETAILS_RESULT",
            str
        )
    }


    /**
     * 描述：系统内购订单回调
     *
     * @param code 结果  1成功、 0失败
     * @param info 错误信息
     * @param data 订单信息
     */
    fun callSysInAppOrder(code: String?, info: String?, data: Any?) {
        // This uses the same payload shape as callGetSkuDetails, only sent on a different callback
        // name and result key.
        val map = HashMap<String, Any>()
        map["code"] = code ?: FAIL
        map["info"] = info ?: ""
        if (data != null){
            map["data"] = data
        }
        val str = Gson().toJson(map)
        BBLogUtil.w("PARENT_CENTER_SYS_IN_APP_ORDER_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PARENT_CENTER_SYS_IN_APP_ORDER_CALLBACK",
            "PARENT_CENTER_SYS_IN_APP_ORDER_RESULT",
            str
        )
    }






}
