/*
 * Retrofit interface whose calls take their full address per call through @Url, each returning an
 * RxJava Observable. Three calls decode a BaseNetBean envelope holding a list of agreement or
 * protocol-type entries; fetchRawBody skips parsing and hands back the undecoded body.
 */
package com.ralbetec.jalnoren.agreement.core.api

import com.ralbetec.jalnoren.agreement.core.bean.AgreementDataBean
import com.ralbetec.jalnoren.agreement.core.bean.BaseNetBean
import com.ralbetec.jalnoren.agreement.core.bean.ProtocolInfoBean
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Observable

/**
 * 网络请求接口
 */
interface ApiService {
    
    /**
     * 获取协议数据
     */
    @GET
    fun getAgreementData(
        @Url url: String
    ): Observable<BaseNetBean<AgreementDataBean>>
    
    @FormUrlEncoded
    @POST
    fun postAgreement(
        @Url url: String,
        @Field("type") type: String,
        @Field("platform_id") platformId: String
    ): Observable<BaseNetBean<AgreementDataBean>>
    
    /**
     * Sends no body fields, so any parameters must already be part of the URL.
     */
    @POST
    fun postProtocolInfo(
        @Url url: String
    ): Observable<BaseNetBean<ProtocolInfoBean>>
    
    /**
     * 通用 GET，返回原始响应体
     */
    @GET
    fun fetchRawBody(
        @Url url: String
    ): Observable<ResponseBody>
}
