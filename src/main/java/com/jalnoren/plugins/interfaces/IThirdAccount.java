package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import com.jalnoren.bean.ThirdLoginDataBean;

import rx.Observer;

/**
 * 第三方帐号插件（华为帐号、小米）
 */
public interface IThirdAccount {
    void signIn(Activity activity, Observer<ThirdLoginDataBean> observer);
}
