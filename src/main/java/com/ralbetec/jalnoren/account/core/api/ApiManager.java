/*
 * Hands out one cached instance of each account service interface, built lazily from the Retrofit
 * given to setRetrofit or, if none was set, from the NetworkManager instance named
 * framework_account_rx_json.
 */
package com.ralbetec.jalnoren.account.core.api;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 封装的网络请求
 */

public class ApiManager {

    private static AccountService accountService;
    private static LianYongAccountService lianYongAccountService;
    private static Retrofit retrofit;


    /**
     * Must run before the first getter call: once a service is cached, a Retrofit set later is not
     * used for it.
     */
    public static void setRetrofit(Retrofit retrofit){
        ApiManager.retrofit = retrofit;
    }

    public static AccountService getAccountService() {
        if (null == accountService) {
            if(null == retrofit){
                accountService = NetworkManager.getInstance("framework_account_rx_json")
                        .create(AccountService.class);
            }else{
                accountService = retrofit.create(AccountService.class);
            }
        }
        return accountService;
    }

    public static LianYongAccountService getLianYongAccountService() {
        if (null == lianYongAccountService) {
            if(null == retrofit){
                lianYongAccountService = NetworkManager.getInstance("framework_account_rx_json")
                        .create(LianYongAccountService.class);
            }else{
                lianYongAccountService = retrofit.create(LianYongAccountService.class);
            }
        }
        return lianYongAccountService;
    }

    /**
     * 构建和后台交互的 RequestBody
     */
    public static RequestBody createRequestBody(Object map) {
        // Serializes any object, such as a Map, to JSON with a new Gson and tags it as UTF-8 JSON
        // for the AccountService methods that take a RequestBody.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"),(new Gson()).toJson(map));
    }
}
