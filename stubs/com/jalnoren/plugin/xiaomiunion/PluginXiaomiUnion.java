// Stand-in for the Xiaomi union (Mi account sign-in) plugin: signing in gives this device's Mi account
// (system property "xiaomi.union", default mi_union_1), which the stand-in account server takes for
// third-party login and binding. Its game pay (IGamePay) ends unpaid.
package com.jalnoren.plugin.xiaomiunion;

import android.app.Activity;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ThirdLoginDataBean;
import com.jalnoren.plugins.interfaces.IGamePay;
import com.jalnoren.plugins.interfaces.IThirdAccount;

import rx.Observer;

public class PluginXiaomiUnion extends BasePlugin implements IThirdAccount, IGamePay {
    @Override
    public void signIn(Activity activity, Observer<ThirdLoginDataBean> observer) {
        String union = System.getProperty("xiaomi.union", "mi_union_1");
        observer.onNext(new ThirdLoginDataBean("XiaoMi", "open_" + union, union, "小米用户", "", "mi_token_" + union, "1"));
        observer.onCompleted();
    }

    @Override
    public void pay(String productId, Observer<String> observer) {
        observer.onError(new Exception("未支付"));
    }
}
