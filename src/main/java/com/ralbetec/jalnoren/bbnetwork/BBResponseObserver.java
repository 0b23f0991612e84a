package com.ralbetec.jalnoren.bbnetwork;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands a Retrofit response on: onSuccess for a 2xx with a body, onFail for any other response, and
 * onFail with a null response when the request itself fails.
 */
public abstract class BBResponseObserver<T> implements Observer<Response<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFail(response, new HttpException(response));
        }
    }

    public void onSuccess(T body) {
    }

    public void onFail(Response<T> response, Throwable e) {
    }

    @Override
    public void onError(Throwable e) {
        onFail(null, e);
    }

    @Override
    public void onComplete() {
    }
}
