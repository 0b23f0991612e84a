/*
 * Generic callback: one result of type T, or a failure message.
 */
package com.ralbetec.jalnoren.pay.http.payflow;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(String message);
}
