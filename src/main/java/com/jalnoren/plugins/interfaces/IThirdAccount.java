/*
 * Third-party sign-in contract. It has an Rx Observer form and a default callback form that adapts
 * to it.
 */
package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import com.jalnoren.bean.ThirdLoginDataBean;

import rx.Observer;

/**
 * 第三方帐号插件（华为帐号、小米）
 */
public interface IThirdAccount {
    void signIn(Activity activity, Observer<ThirdLoginDataBean> observer);

    /** The sign-in's data, or null when it failed or was cancelled. */
    interface SignInCallback {
        void onResult(ThirdLoginDataBean result);
    }

    /**
     * onNext forwards its bean and onError becomes onResult(null). onCompleted is ignored, so a
     * sign-in that completes without onNext never calls back.
     */
    default void signIn(Activity activity, SignInCallback callback) {
        signIn(activity, new Observer<ThirdLoginDataBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onResult(null);
            }

            @Override
            public void onNext(ThirdLoginDataBean bean) {
                callback.onResult(bean);
            }
        });
    }
}
