/*
 * Exercises third-party login and one-key binding through the account module's Login object.
 * openLogin starts the app, installs a Ui that captures the Login instead of showing it, opens the
 * one-key page and switches away so the flow hands its Login to that Ui. The tests then drive the
 * Login's config controls directly and check repository answers. Values from the login callbacks
 * and the bind listener all go into the shared got list, which the waits poll for entries such as
 * "bound" or "failed".
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.managers.LoginManager;
import com.jalnoren.plugin.shanyan.activity.OneKeyLoginActivity;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.defaults.DefaultAccountUiControl;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginCallback;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanCallback;
import com.ralbetec.jalnoren.account.base.interfaces.PostServiceListener;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean;
import com.ralbetec.jalnoren.account.core.base.LoginResultBean;
import com.ralbetec.jalnoren.account.core.login.Login;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    /** Stands in for the account UI: keeps the login it is asked to show. */
    static class Ui extends DefaultAccountUiControl {
        /**
         * Set by startLogin; stays null until the flow asks the UI to show a login, which
         * openLogin waits for.
         */
        Login login;

        @Override
        public boolean startLogin(ILogin iLogin) {
            login = (Login) iLogin;
            return true;
        }
    }

    private final Ui ui = new Ui();
    /**
     * Collects values from every callback in arrival order; tests index into it or poll it with
     * contains.
     */
    private final List<Object> got = new ArrayList<>();
    private final PostServiceListener bindListener = new PostServiceListener() {
        public void onPostSuccess(String msg) { got.add("bound"); }
        public void onPostFail(String msg) { got.add("failed"); }
    };

    private AppDriver openLogin() {
        AppDriver app = AccountApp.start();
        // Installed before LoginManager.login so that leaving the one-key page reaches this Ui
        // rather than the default one.
        Account.setUiControl(ui);
        LoginManager.login(app.top(), LoginManager.MYACCOUNT_TYPE);
        AccountApp.until(app, () -> app.top() instanceof OneKeyLoginActivity);
        // Switching away from the one-key page is what leads to startLogin being called on the Ui.
        app.tap("tv_switch");
        AccountApp.until(app, () -> ui.login != null);
        return app;
    }

    @Test
    public void huaweiAccountLogsInOnceBound() {
        AppDriver app = openLogin();
        assertTrue(ui.login.getLoginConfig().getThirdLoginHuaweiControl().isEnable());
        ui.login.getLoginConfig().getThirdLoginHuaweiControl().startLogin(new IThirdLoginCallback() {
            public void onSuccess(ThirdLoginDataBean bean) { got.add(bean); }
            public void onFail(String msg) { got.add(msg); }
            public void onCancel() { }
        });
        // Reads the bean straight after startLogin returns, so the test relies on the success
        // callback having already run and added it as got's first entry.
        ThirdLoginDataBean huawei = (ThirdLoginDataBean) got.get(0);
        // An account that is not yet bound is answered with BINDING_ACCOUNT_CODE instead of a
        // login.
        assertEquals(LoginResultBean.BINDING_ACCOUNT_CODE, ((LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.thirdLogin(huawei))).getCode());
        // Logs a phone in so there is a user for the third-party account to be bound to.
        AccountApp.smsLogin(app, "13900000020");
        Account.bindThirdAccount(huawei, bindListener);
        AccountApp.until(app, () -> got.contains("bound"));
        assertTrue(Account.getThirdBindInfo().isHuaweiBinded());
        // Clears only the local session; the binding stays on the server, so the same third-party
        // login now succeeds as that phone.
        Account.removeUserData();
        LoginResultBean in = (LoginResultBean) AccountApp.first(app, LoginRepository.INSTANCE.thirdLogin(huawei));
        assertEquals(LoginResultBean.LOGIN_SUCCESS_CODE, in.getCode());
        assertEquals("13900000020", Account.getUserInfo().getPhone());
        Account.loginOut();
        AccountApp.until(app, () -> !Account.isLogin());
        // Binding again with nobody logged in must fail, and reaches the listener as "failed".
        Account.bindThirdAccount(huawei, bindListener);
        AccountApp.until(app, () -> got.contains("failed"));
    }

    @Test
    public void oneKeyBindHandsOverTheCarrierToken() {
        AppDriver app = openLogin();
        // The callback records the token it receives and returns an empty Observable, so no login
        // result follows the bind.
        ui.login.getLoginConfig().getThirdLoginShanYanControl().startBind(new IThirdLoginShanYanCallback() {
            public Observable<LoginInfoBean> onSuccess(String token) { got.add(token); return Observable.empty(); }
            public void onCancel() { }
            public void onSwitch() { }
            public void onFail(String msg) { got.add(msg); }
        });
        AccountApp.until(app, () -> app.top() instanceof OneKeyLoginActivity);
        assertTrue(app.screen().contains("本机号码一键绑定"));
        // The agreement box is ticked before the login button, in the same order a user would.
        app.tap("rl_agree").tap("tv_login");
        // Passes once onSuccess has received the expected token string.
        AccountApp.until(app, () -> got.contains("sy-13800138000"));
    }
}
