/*
 * Retrofit interface for the account plugin's two calls, each returning an RxJava 1 Observable of
 * a ServerListResult. The form call sends the package name as app_ident, and the other posts a
 * RequestBody built by the caller.
 */
package com.jalnoren.plugin.account.api

import com.jalnoren.plugin.account.bean.InAppOrderBean
import com.jalnoren.plugin.account.bean.SkuDetailBean
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/**
 * 帐号插件的接口：内购商品信息、同步（删除）内购订单
 */
interface AccountPluginService {

    @FormUrlEncoded
    @POST("Goods/skuDetails")
    fun getSkuDetails(@Field("app_ident") appIdent: String): Observable<ServerListResult<SkuDetailBean>>

    @POST("User/sysInAppOrder")
    fun sysInAppOrder(@Body body: RequestBody): Observable<ServerListResult<InAppOrderBean>>

    companion object {
        // Created on first use from the network client registered under that name; lazy makes
        // every caller share this one instance.
        val service: AccountPluginService by lazy {
            NetworkManager.getInstance("framework_account_rx_json").create(AccountPluginService::class.java)
        }
    }
}
