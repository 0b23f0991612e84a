/*
 * Declares the Retrofit service that POSTs a play-time body to an address the caller supplies. It
 * gets back a list of RestBean answers wrapped in BaseRespBean. The service is created once by
 * NetworkManager and cached in a static field.
 */
package com.jalnoren.plugin.timer.api;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.timer.bean.RestBean;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Timer API: uploads the play time and answers whether the child must rest now.
 */
public class MyManage {

    public interface MyService {
        @POST
        Observable<Response<BaseRespBean<List<RestBean>>>> postUseTime(@Url String url, @Body RequestBody body);
    }

    private static MyService service;

    public static String getBaseUrl() {
        // Picks one of two fixed base addresses by App.get().debug, so debug builds call a
        // different base address from release builds.
        return App.get().debug ? "https://pay.beta.kids-app.example/V2/" : "https://pay.kidsapp.example/V2/";
    }

    public static MyService getService() {
        if (service == null) {
            service = NetworkManager.create(MyService.class);
        }
        return service;
    }
}
