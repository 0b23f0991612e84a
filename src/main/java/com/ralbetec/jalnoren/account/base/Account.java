/*
 * Exposes account operations as static calls that each forward to one IAccountControl, alongside
 * three more controller slots for UI, world-UI and mamale controls. Each slot is filled lazily
 * with its default singleton on the first get, and a setter can replace it at any time. Every
 * forwarding call fetches the control through getAccountControl, so a replacement takes effect on
 * the next call. Setting a slot to null makes its next get fall back to the default.
 */
package com.ralbetec.jalnoren.account.base;

import android.content.Context;

import com.ralbetec.jalnoren.account.base.defaults.DefaultAccountControl;
import com.ralbetec.jalnoren.account.base.defaults.DefaultAccountMamaleControl;
import com.ralbetec.jalnoren.account.base.defaults.DefaultAccountUiControl;
import com.ralbetec.jalnoren.account.base.defaults.DefaultAccountWorldUiControl;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountControl;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleControl;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountUiControl;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountWorldUiControl;
import com.ralbetec.jalnoren.account.base.interfaces.IAutoLoginCallback;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;
import com.ralbetec.jalnoren.account.base.interfaces.PostServiceListener;
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean;
import com.ralbetec.jalnoren.account.base.model.InAppOrderBean;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean;
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean;
import com.ralbetec.jalnoren.account.base.model.UcenterBean;
import com.ralbetec.jalnoren.account.base.model.UserInfoBean;

import java.util.List;

/**
 * 账号代理类
 */

public class Account {
    /**
     * All four slots start null and are private; outside code reaches them only through the
     * getters, which replace null with the default instance.
     */
    private static IAccountUiControl uiControl;
    private static IAccountWorldUiControl worldUiControl;
    private static IAccountControl accountControl;
    private static IAccountMamaleControl mamaleControl;

    /**
     * Returns whatever ILogin the current account control builds for this context; like every
     * method below, it resolves the control again on each call.
     */
    public static ILogin login(Context context) {
        return getAccountControl().login(context);
    }

    /**
     * 自动登录
     *
     * @param callback 自动登录回调
     */
    public static void autoLogin(String clientId, IAutoLoginCallback callback) {
        // clientId and callback are passed through unchanged; when the callback fires is decided
        // by the account control.
        getAccountControl().autoLogin(clientId, callback);
    }

    public static UserInfoBean getUserInfo() {
        return getAccountControl().getUserInfo();
    }

    public static BabyInfoBean getBabyInfo() {
        return getAccountControl().getBabyInfo();
    }

    public static UcenterBean getUcenter() {
        return getAccountControl().getUcenter();
    }

    public static ThirdBindInfoBean getThirdBindInfo() {
        return getAccountControl().getThirdBindInfo();
    }

    public static List<InAppOrderBean> getInAppOrders() {
        return getAccountControl().getInAppOrders();
    }

    public static void bindThirdAccount(ThirdLoginDataBean dataBean, PostServiceListener listener) {
        getAccountControl().bindThirdAccount(dataBean, listener);
    }

    public static void unBindThirdAccount(ThirdLoginDataBean dataBean, PostServiceListener listener) {
        getAccountControl().unBindThirdAccount(dataBean, listener);
    }

    /**
     * Reads go through whichever control is installed at read time, so swapping the account
     * control after saving means later reads come from the new control, not the one that received
     * this data.
     */
    public static void saveOrUpdateLoginInfo(LoginInfoBean loginInfoBean) {
        getAccountControl().saveOrUpdateLoginInfo(loginInfoBean);
    }

    public static void setThirdBindInfo(ThirdBindInfoBean bindInfoBean) {
        getAccountControl().setThirdBindInfo(bindInfoBean);
    }

    public static String getAccountId() {
        return getAccountControl().getAccountId();
    }

    public static String getAccountSignType() {
        return getAccountControl().getAccountSignType();
    }

    public static String getAccountSign() {
        return getAccountControl().getAccountSign();
    }

    /**
     * 更新宝宝信息
     */
    public static void updateBabyInfo(BabyInfoBean babyInfoBean) {
        getAccountControl().updateBabyInfo(babyInfoBean);
    }

    public static void initAccountData() {
        getAccountControl().initAccountData();
    }

    public static void updateUser() {
        getAccountControl().updateUser();
    }

    public static void loginOut() {
        getAccountControl().loginOut();
    }

    /**
     * 获取账号JSON
     */
    public static String getLoginInfoJson() {
        return getAccountControl().getLoginInfoJson();
    }

    public static void removeUserData() {
        getAccountControl().removeUserData();
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        return getAccountControl().isLogin();
    }

    /**
     * 判断登录信息是否过期
     */
    public static boolean isLogHasExpired(boolean isLaunch) {
        // isLaunch is forwarded unchanged; its effect on the expiry check lies entirely in the
        // account control.
        return getAccountControl().isLogHasExpired(isLaunch);
    }

    //-----------------------------------控制类--------------------------------------
    public static IAccountUiControl getUiControl() {
        // The first call with an empty slot stores DefaultAccountUiControl.getInstence(); later
        // calls return that same stored object until a setter changes it.
        if (uiControl == null) {
            uiControl = DefaultAccountUiControl.getInstence();
        }
        return uiControl;
    }

    public static IAccountWorldUiControl getWorldUiControl() {
        if (worldUiControl == null) {
            worldUiControl = DefaultAccountWorldUiControl.getInstence();
        }
        return worldUiControl;
    }

    /**
     * Every forwarding method above calls this, so it is the single place where the default
     * account control gets installed.
     */
    public static IAccountControl getAccountControl() {
        if (accountControl == null) {
            accountControl = DefaultAccountControl.getInstence();
        }
        return accountControl;
    }

    public static IAccountMamaleControl getAccountMamaleControl() {
        if (mamaleControl == null) {
            mamaleControl = DefaultAccountMamaleControl.getInstence();
        }
        return mamaleControl;
    }

    /**
     * Passing null clears the slot, so the next getUiControl call installs the default again.
     */
    public static void setUiControl(IAccountUiControl uiControl) {
        Account.uiControl = uiControl;
    }

    public static void setWorldUiControl(IAccountWorldUiControl worldUiControl) {
        Account.worldUiControl = worldUiControl;
    }

    /**
     * A control set here before first use means the default is never created; setting null
     * restores the lazy default on the next call.
     */
    public static void setAccountControl(IAccountControl iAccountControl) {
        Account.accountControl = iAccountControl;
    }

    public static void setMamaleControl(IAccountMamaleControl mamaleControl) {
        Account.mamaleControl = mamaleControl;
    }
}
