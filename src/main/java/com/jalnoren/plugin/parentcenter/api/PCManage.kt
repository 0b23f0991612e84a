/*
 * Declares the parent center's Retrofit endpoints, each returning an RxJava 1 Observable. One
 * PCService is built from NetworkManager the first time any accessor runs, and getService, getApi
 * and get all return that instance. The fixed paths are relative; getApkDlUrl instead takes a full
 * address from the caller.
 */
package com.jalnoren.plugin.parentcenter.api

import com.jalnoren.bean.BaseNetBean
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.bean.ApkDlUrlBean
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean
import com.jalnoren.plugin.parentcenter.bean.ContactBean
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.jalnoren.plugin.parentcenter.bean.MiniProgramBannerBean
import com.jalnoren.plugin.parentcenter.bean.ParentsTimeBean
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

/** The parent center's server calls, one service behind the three accessors. */
object PCManage {
    interface PCService {
        /**
         * The JSON string is sent as the single form field "data".
         */
        @FormUrlEncoded
        @POST("ParentCenter/uploadQuantitativeTable")
        fun uploadQuantitativeTable(@Field("data") json: String): Observable<BaseRespBean<Any>>

        @GET("ParentCenter/appCourseInfo")
        fun queryAppCourseInfo(@Query("app_key") packageName: String): Observable<BaseRespBean<List<AppCourseInfoBean>>>

        @GET("ParentCenter/courseList")
        fun getCourseList(@Query("age") age: String): Observable<BaseRespBean<MutableList<CourseBean>>>

        @GET("ParentCenter/parentsMail")
        fun getParentsMail(): Observable<BaseRespBean<MutableList<MailBean>>>

        @GET("ParentCenter/defaultRestTime")
        fun getDefaultRestTime(): Observable<BaseRespBean<MutableList<ParentsTimeBean>?>>

        @GET("ParentCenter/videoZip")
        fun getZipAddress(): Observable<BaseRespBean<VideoZipBean>>

        @GET("ParentCenter/contacts")
        fun getContacts(): Observable<BaseRespBean<List<ContactBean>>>

        @GET("ParentCenter/miniProgramBanner")
        fun getMiniProgramBanner(): Observable<BaseRespBean<MutableList<MiniProgramBannerBean>>>

        @FormUrlEncoded
        @POST
        fun getApkDlUrl(@Url url: String, @Field("type") type: String, @Field("package") packageName: String,
                        @Field("platform") platform: String): Observable<BaseNetBean<ApkDlUrlBean>>
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * service.
     */
    private val pc: PCService by lazy { NetworkManager.create(PCService::class.java) }

    @JvmStatic
    fun getService(): PCService = pc

    @JvmStatic
    fun getApi(): PCService = pc

    @JvmStatic
    fun get(): PCService = pc
}
