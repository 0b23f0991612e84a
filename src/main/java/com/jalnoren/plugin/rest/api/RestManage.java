/*
 * Declares the Retrofit service for the rest screen's three GET calls: the custom rest setting,
 * the tips and the recommended stories. Each call takes its full address through @Url and answers
 * with an RxJava Observable of the wrapped response. NetworkManager creates one RestService on
 * first use and it is kept in a static field. get, getApi and getInstance all return that same
 * object.
 */
package com.jalnoren.plugin.rest.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.rest.bean.RecommendStoryBean;
import com.jalnoren.plugin.rest.bean.RestBean;
import com.jalnoren.plugin.rest.bean.TipsBean;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Rest-screen API: the custom rest setting, the tips and the recommended stories and apps.
 */
public class RestManage {

    public interface RestService {
        @GET
        Observable<Response<BaseRespBean<List<RestBean>>>> getRestData(@Url String url);

        @GET
        Observable<Response<BaseRespBean<List<TipsBean>>>> getTipsData(@Url String url);

        @GET
        Observable<Response<BaseRespBean<RecommendStoryBean>>> getRecommendStory(@Url String url);
    }

    private static RestService service;

    public static RestService get() {
        // The service is created on the first call and reused by every later call.
        if (service == null) {
            service = NetworkManager.create(RestService.class);
        }
        return service;
    }

    public static RestService getApi() {
        return get();
    }

    public static RestService getInstance() {
        return get();
    }
}
