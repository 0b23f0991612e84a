// Stand-in for the Huawei account (HMS sign-in) plugin: signing in gives this device's Huawei account
// (system property "huawei.union", default hw_union_1), which the stand-in account server takes for
// third-party login and binding.
package com.jalnoren.plugin.huaweiaccount;

import android.app.Activity;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ThirdLoginDataBean;
import com.jalnoren.plugins.interfaces.IThirdAccount;

import rx.Observer;

public class PluginHuaweiAccount extends BasePlugin implements IThirdAccount {
    @Override
    public void signIn(Activity activity, Observer<ThirdLoginDataBean> observer) {
        String union = System.getProperty("huawei.union", "hw_union_1");
        observer.onNext(new ThirdLoginDataBean("HuaWei", "open_" + union, union, "华为用户", "", "hw_token_" + union, "1"));
        observer.onCompleted();
    }
}
