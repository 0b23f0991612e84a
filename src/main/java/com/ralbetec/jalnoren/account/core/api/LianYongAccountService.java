/*
 * Declares the other channel's endpoints for Retrofit as form-encoded POSTs returning rx
 * Observables. ApiManager builds it from the same Retrofit or NetworkManager instance as
 * AccountService, so paths such as User/login and User/sendCode resolve to the same URLs as there,
 * told apart only by their fields. Every call except postPlatformInfo, which sends the app key as
 * app_ident, carries platform_id, so a caller needs that ID before the rest.
 */
package com.ralbetec.jalnoren.account.core.api;

import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean;
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyPlatformInfoDataBean;
import com.ralbetec.jalnoren.account.core.base.ServerListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * retrofit的接口配置
 */

public interface LianYongAccountService {

    //获取平台信息
    String POST_PLATFORM_INFO = "get_platforminfo";
    //获取产品列表
    String POST_GOODS_LIST = "goodlist";
    //获取公司信息
    String POST_CONTACT_INFO = "contact";
    //获取验证码(支持语音和短信)
    String POST_SEND_CODE = "User/sendCode";
    //登录
    String POST_LOGIN = "User/login";
    //重置密码
    String POST_FORGET_PASSWORD = "User/resetPassword";
    //绑定密码
    String POST_BIND_PASSWORD = "User/bindPassword";
    //更新密码
    String POST_UPDATE_PASSWORD = "User/updatePassword";
    //登出
    String POST_SIGN_OUT = "User/logout";
    //获取用户信息
    String POST_CHECK_USER = "User/checkUser";
    //下线设备
    String POST_OFF_PHONE = "User/offDevice";
    //获取平台信息
    @FormUrlEncoded
    @POST(POST_PLATFORM_INFO)
    Observable<ServerListResult<LyPlatformInfoDataBean>> postPlatformInfo(@Field("app_ident") String appkey);

    /**
     * Returns contact data for one platform, keyed only by platform_id.
     */
    @FormUrlEncoded
    @POST(POST_CONTACT_INFO)
    Observable<ServerListResult<LyContactInfoDataBean>> postContactInfo(@Field("platform_id") String platformID);

    /**
     * Same path as AccountService.checkUser but adds platform_id and parses the reply as
     * LyLoginInfoDataBean.
     */
    @FormUrlEncoded
    @POST(POST_CHECK_USER)
    Observable<ServerListResult<LyLoginInfoDataBean>> postCheckUser(
            @Field("phone") String phone,
            @Field("ident") String ident,
            @Field("platform_id") String platformID
    );

    /**
     * Declared with a raw ServerListResult, so no payload type is bound and callers get no typed
     * data.
     */
    @FormUrlEncoded
    @POST(POST_SEND_CODE)
    Observable<ServerListResult> postSendCode(
            @Field("phone") String phone,
            @Field("platform_id") String platformID
    );

    /**
     * Resets by verification code, not the old password; like postSendCode its result is untyped.
     */
    @FormUrlEncoded
    @POST(POST_FORGET_PASSWORD)
    Observable<ServerListResult> postForgetPassword(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("new_password") String new_password,
            @Field("platform_id") String platformID
    );

    /**
     * Signs a device out, naming the acting device by ident, dsn, platform and device_name and the
     * device to drop by off_ident, and it needs a verification code; the reply is parsed as login
     * data.
     */
    @FormUrlEncoded
    @POST(POST_OFF_PHONE)
    Observable<ServerListResult<LyLoginInfoDataBean>> postOffPhone(
            @Field("phone") String phone,
            @Field("ident") String ident,
            @Field("dsn") String dsn,
            @Field("platform") String platform,
            @Field("code") String code,
            @Field("device_name") String device_name,
            @Field("off_ident") String off_ident,
            @Field("platform_id") String platformID
    );

    /**
     * Sets a password from the phone alone, with no old password or code field.
     */
    @FormUrlEncoded
    @POST(POST_BIND_PASSWORD)
    Observable<ServerListResult<LyLoginInfoDataBean>> postBindPassword(
            @Field("phone") String phone,
            @Field("new_password") String new_password,
            @Field("platform_id") String platformID
    );

    /**
     * Unlike postBindPassword it sends the current password as field password.
     */
    @FormUrlEncoded
    @POST(POST_UPDATE_PASSWORD)
    Observable<ServerListResult<LyLoginInfoDataBean>> postUpdatePassword(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("new_password") String new_password,
            @Field("platform_id") String platformID
    );

    /**
     * Logs out one device by phone and ident and still parses the reply as login data.
     */
    @FormUrlEncoded
    @POST(POST_SIGN_OUT)
    Observable<ServerListResult<LyLoginInfoDataBean>> postSignOut(@Field("phone") String phone,
                                                                  @Field("ident") String ident,
                                                                  @Field("platform_id") String platformID);

    /**
     * Same path and device fields as postLoginByPassword; the two differ only in sending code or
     * password.
     */
    @FormUrlEncoded
    @POST(POST_LOGIN)
    Observable<ServerListResult<LyLoginInfoDataBean>> postLoginByCode(
            @Field("phone") String phone,
            @Field("ident") String ident,
            @Field("dsn") String dsn,
            @Field("platform") String platform,
            @Field("device_name") String device_name,
            @Field("code") String code,
            @Field("platform_id") String platformID
    );

    @FormUrlEncoded
    @POST(POST_LOGIN)
    Observable<ServerListResult<LyLoginInfoDataBean>> postLoginByPassword(
            @Field("phone") String phone,
            @Field("ident") String ident,
            @Field("dsn") String dsn,
            @Field("platform") String platform,
            @Field("device_name") String device_name,
            @Field("password") String password,
            @Field("platform_id") String platformID
    );

    /**
     * Lists goods for a platform with platform_id as the only field.
     */
    @FormUrlEncoded
    @POST(POST_GOODS_LIST)
    Observable<ServerListResult<LyGoodsListDataBean>> postGoodsList(@Field("platform_id") String platformID);

}
