/*
 * A single Retrofit endpoint: a form-encoded POST whose path is given per call and resolved
 * against the client's base URL, returning the raw JSON object.
 */
package com.ralbetec.jalnoren.pay.http;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** 支付服务器接口，回复 {status, info, data}，status "1" 为成功 */
public interface PayApi {
    @FormUrlEncoded
    @POST
    Call<JsonObject> post(@Url String path, @FieldMap Map<String, String> fields);
}
