/*
 * Lets subclasses implement only onNext, because completion and errors are silent no-ops here.
 */
package com.jalnoren.net.observer;

import rx.Subscriber;

/**
 * 网络请求的订阅者：默认忽略完成与错误
 */
public abstract class BaseObserver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
