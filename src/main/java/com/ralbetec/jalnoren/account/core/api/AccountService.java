/*
 * Declares the account server's endpoints for Retrofit: each path constant is relative to the base
 * URL of the Retrofit that ApiManager uses, and each method returns an rx Observable that sends
 * the POST when subscribed. Two encodings are used: methods taking a RequestBody post it as the
 * raw body, typically JSON from ApiManager.createRequestBody, while FormUrlEncoded methods send
 * their named fields. Typed calls wrap a payload in ServerListResult, the others get a bare
 * ServerResult.
 */
package com.ralbetec.jalnoren.account.core.api;

import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.core.base.ServerListResult;
import com.ralbetec.jalnoren.account.core.base.ServerResult;
import com.ralbetec.jalnoren.account.core.bean.CheckPhoneBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * retrofit的接口配置
 */

public interface AccountService {

    //登录
    String USER_LOGIN = "User/login";
    //获取验证码
    String USER_SEND_CODE = "User/sendCode";
    //退出
    String USER_LOGOUT = "User/logout";
    //更改密码
    String USER_UPDATEPASSWORD = "User/updatePassword";
    //重置密码（未验证）
    String FORGET_PASSWORD = "User/resetPassword";
    //更新用户信息
    String USER_UPDATEUSER = "User/updateUser";
    //获取用户信息
    String USER_CHECKUSER = "User/checkUser";
    //自动登录
    String AUTO_LOGIN = "User/autoLogin";
    //下线设备
    String USER_OFFDEVICE = "User/offDevice";

    //绑定手机
    String BIND_USER_PHONE = "User/bindUserPhone";
    //修改手机号码，发送验证码
    String SEND_CODE = "User/sendCodeByType";
    //修改手机号码，检查验证码
    String CHECK_CODE = "User/checkPhone";

    //绑定三方账号
    String BIND_THIRD_ACCOUNT = "User/bindThirdAccount";
    //解绑三方账号
    String UN_BIND_THIRD_ACCOUNT = "User/unBindThirdAccount";

    //兑换优惠码
    String ACTIVITY_EXCHANGELOG = "Activity/exchangeLog";
    //兑换优惠码（关联VIP权益版）
    String ACTIVITY_EXCHANGEVIP = "Activity/exchangeVip";

    String GAIN_COUPON = "TalkHome/Coupon/gainCoupon";

    /**
     * login, postLogin and postSmsLogin share the User/login path; this one leaves the body fields
     * to the caller, while the other two send fixed form fields.
     */
    @POST(USER_LOGIN)
    Observable<ServerListResult<LoginInfoBean>> login(@Body RequestBody params);

    /**
     * One of three phone-change calls, each on its own path; of them only changePhoneCheckCode
     * returns typed data, a CheckPhoneBean.
     */
    @POST(BIND_USER_PHONE)
    Observable<ServerResult> changePhoneBindNewPhone(@Body RequestBody params);

    @POST(SEND_CODE)
    Observable<ServerResult> changePhoneSendCode(@Body RequestBody params);

    @POST(CHECK_CODE)
    Observable<ServerListResult<CheckPhoneBean>> changePhoneCheckCode(@Body RequestBody params);

    @POST(BIND_THIRD_ACCOUNT)
    Observable<ServerResult> bindThirdAccount(@Body RequestBody params);

    @POST(UN_BIND_THIRD_ACCOUNT)
    Observable<ServerResult> unBindThirdAccount(@Body RequestBody params);

    /**
     * Signs in with a token as its sole field, with no phone or credentials.
     */
    @FormUrlEncoded
    @POST(AUTO_LOGIN)
    Observable<ServerListResult<LoginInfoBean>> autoLogin(@Field("token") String token);

    @FormUrlEncoded
    @POST(USER_LOGIN)
    Observable<ServerListResult<LoginInfoBean>> postLogin(
            @Field("phone") String phone,
            @Field("ident") String ident,
            @Field("platform") String platform,
            @Field("device_name") String device_name,
            @Field("password") String password
    );

    /**
     * Differs from postLogin only in sending field code in place of password.
     */
    @FormUrlEncoded
    @POST(USER_LOGIN)
    Observable<ServerListResult<LoginInfoBean>> postSmsLogin(
            @Field("phone") String phone,
            @Field("ident") String ident,
            @Field("platform") String platform,
            @Field("device_name") String device_name,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST(USER_LOGOUT)
    Observable<ServerResult> postLogout(
            @Field("phone") String phone,
            @Field("ident") String ident
    );

    /**
     * The current password goes out under field password and the new one under new_password.
     */
    @FormUrlEncoded
    @POST(USER_UPDATEPASSWORD)
    Observable<ServerListResult<LoginInfoBean>> updatePassword(
            @Field("phone") String phone,
            @Field("password") String old_password,
            @Field("new_password") String new_password
    );

    /**
     * Resets by verification code rather than old password, the reverse of updatePassword.
     */
    @FormUrlEncoded
    @POST(FORGET_PASSWORD)
    Observable<ServerListResult<LoginInfoBean>> resetPassword(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("new_password") String new_password
    );

    /**
     * The whole user record travels as one string field, userinfo, so the caller must encode it
     * first.
     */
    @FormUrlEncoded
    @POST(USER_UPDATEUSER)
    Observable<ServerListResult<LoginInfoBean>> updateUser(
            @Field("userinfo") String userinfo
    );

    @FormUrlEncoded
    @POST(USER_CHECKUSER)
    Observable<ServerListResult<LoginInfoBean>> checkUser(
            @Field("phone") String phone,
            @Field("ident") String ident
    );

    @FormUrlEncoded
    @POST(USER_SEND_CODE)
    Observable<ServerResult> postVerificationCode(@Field("phone") String phone);

}
