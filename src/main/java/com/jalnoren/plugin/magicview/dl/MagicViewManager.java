/*
 * Lazily builds one Retrofit Service from NetworkManager and returns the same one afterwards. Its
 * single call GETs the bus icon data from a URL the caller supplies and emits the whole Response,
 * so the caller can check the HTTP status and read the body.
 */
package com.jalnoren.plugin.magicview.dl;

import com.jalnoren.plugin.magicview.bean.BusIconDataBean;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Client of the magic-view (home screen) API.
 */
public class MagicViewManager {
    private static Service service;

    public interface Service {
        @GET
        Observable<Response<BusIconDataBean>> do_(@Url String url);
    }

    public static Service do_() {
        if (service == null) {
            service = NetworkManager.create(Service.class);
        }
        return service;
    }
}
