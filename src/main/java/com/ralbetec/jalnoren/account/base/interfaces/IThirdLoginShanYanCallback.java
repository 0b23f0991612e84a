package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;

import rx.Observable;

public interface IThirdLoginShanYanCallback {
    /** Logs in with the one-key token; runs when the returned Observable is subscribed. */
    Observable<LoginInfoBean> onSuccess(String accessToken);

    void onCancel();

    void onSwitch();

    void onFail(String msg);
}
