/*
 * Reports purchase, product-list and restore results to the game as JSON through
 * GameCallbackManager. Each method builds a map, serializes it with Gson, logs it, then calls back
 * under its own callback name and result key. callPay also posts the result code on RxBus under
 * PAY_RESULT_EVENT once the game callback call returns. callRestorePurchase relies on
 * handlePayData to reduce status beans to the IDs whose status is "1".
 */
package com.jalnoren.game.callback

import android.text.TextUtils
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.RxBus
import com.google.gson.Gson
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean

/**
 * 描述：支付结果给游戏回调
 */
object LyPayGameCallback {


    /**支付成功**/
    const val SUCCESS = "1"

    /**支付失败**/
    const val FAIL = "0"

    /**取消**/
    const val CANCEL = "2"

    /**未登录**/
    const val NOT_LOGIN = "3"

    /**未开始支付**/
    const val NOT_PAYING = "5"

    /** RxBus tag of each pay result told to the game (its code): the LY pay chooser closes on it. */
    const val PAY_RESULT_EVENT = "LY_PAY_RESULT"


    /**恢复购买失败**/
    const val RESTORE_PURCHASE_FAIL = "0"

    /**恢复购买成功**/
    const val RESTORE_PURCHASE_SUCCESS = "1"

    /**恢复购买取消**/
    const val RESTORE_PURCHASE_CANCEL = "2"





    /**
     * 描述：支付结果回调
     *
     * @param code   支付结果  1成功、 0失败、 2取消、3未登录
     * @param errMsg 错误信息
     * @param goodId 商品id
     */
    fun callPay(code: String, errMsg: String, goodId: String?) {
        val map = HashMap<String, Any>()
        map["resultCode"] = code
        map["errMsg"] = errMsg
        // goodsIDs is sent as a one-element list, and left out entirely when goodId is null or
        // empty.
        if (!TextUtils.isEmpty(goodId)) {
            map["goodsIDs"] = arrayListOf<String>(goodId!!)
        }
        val str = Gson().toJson(map)
        BBLogUtil.w("PURCHASE_PAY_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PURCHASE_PAY_CALLBACK",
            "PAY_RESULT",
            str
        )
        // Posted after the game callback call returns, so RxBus listeners receive the same code
        // the game was just sent.
        RxBus.get().post(PAY_RESULT_EVENT, code)
    }










    /**
     * 描述：回调获取商品列表信息
     */
    fun callGetSkuDetails(goodList: List<LyGoodsListDataBean>?) {
        // A null or empty list sends an empty string, so the game receives a blank payload rather
        // than an empty JSON array.
        var str = ""
        if (!goodList.isNullOrEmpty()) {
            val result = mutableListOf<HashMap<String, Any?>>()
            goodList?.forEach {
                val map = HashMap<String, Any?>()
                map["id"] = it.good_ident
                map["goodName"] = it.good_name
                map["subName"] = it.sub_name
                map["price"] = it.price
                map["num"] = it.num
                map["description"] = it.description
                map["originalPrice"] = it.original_price
                result.add(map)
            }
            str = Gson().toJson(result)
        }
        BBLogUtil.w("PURCHASE_GET_DETAIL_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PURCHASE_GET_DETAIL_CALLBACK",
            "GET_RESULT",
            str
        )
    }










    /**
     * 描述：恢复购买结果回调
     *
     * @param code     恢复购买结果  1成功、 0失败、 2取消
     * @param errMsg   错误信息
     * @param goodsIDs 恢复购买商品的状态列表
     */
    fun callRestorePurchase(code: String?, errMsg: String?, goodsIDs: List<LyPayStatusBean>?) {
        val map = HashMap<String, Any>()
        // A null code falls back to FAIL and a null message to an empty string.
        map["resultCode"] = code ?: FAIL
        map["errMsg"] = errMsg ?: ""
        val goodIds = handlePayData(goodsIDs)
        // goodsIDs is omitted for a null or empty input list, but sent as [] when beans exist and
        // none has status "1".
        if (goodIds != null) {
            map["goodsIDs"] = goodIds
        }
        val str = Gson().toJson(map)
        BBLogUtil.w("PURCHASE_RESTORE_CALLBACK:$str")
        GameCallbackManager.gameCallback(
            "PURCHASE_RESTORE_CALLBACK",
            "RESTORE_RESULT",
            str
        )
    }












    /**
     * 取出状态为"1"的商品id，列表为空时返回null
     */
    fun handlePayData(list: List<LyPayStatusBean>?): List<String>? {
        if (list.isNullOrEmpty()) {
            return null
        }
        val goodsIDs = ArrayList<String>()
        list.forEach {
            // Example: statuses "1", "0", "1" keep the first and third good_ident, in that order.
            if (TextUtils.equals(it.status,"1")){
                goodsIDs.add(it.good_ident)
            }
        }
        return goodsIDs
    }





}
