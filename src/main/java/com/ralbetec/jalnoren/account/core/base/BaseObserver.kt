/*
 * Observer with empty callbacks; subclasses override only what they need, otherwise errors are
 * ignored.
 */
package com.ralbetec.jalnoren.account.core.base

import rx.Observer

/***
 * baseObservable返回封装
 */
abstract class BaseObserver<T> : Observer<T> {
    override fun onNext(t: T) {}

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
