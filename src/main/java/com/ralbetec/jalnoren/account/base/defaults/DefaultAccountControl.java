/*
 * Supplies a do-nothing IAccountControl that answers as if no user is signed in. Boolean queries
 * return false, data getters return null, and the update, bind and login-flow methods ignore their
 * arguments and never call back. The single instance comes from getInstence, and login hands out
 * the DefaultLogin singleton, whose setters likewise store nothing. Callers must therefore handle
 * null beans and listeners or callbacks that never fire.
 */
package com.ralbetec.jalnoren.account.base.defaults;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountControl;
import com.ralbetec.jalnoren.account.base.interfaces.IAutoLoginCallback;
import com.ralbetec.jalnoren.account.base.interfaces.ICheckUserCallback;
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
 * 用户模块数据管理
 */
public class DefaultAccountControl implements IAccountControl {
    /**
     * Robust patch hook. While it is null, every PatchProxy.proxy call in this class reports
     * isSupported as false and the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set lazily by getInstence and never cleared, so it is created at most once per class load.
     */
    private static DefaultAccountControl instence;

    /**
     * Asks the patch proxy first, passing no target because the call is static. Only when no patch
     * handles it does it create the one shared instance, which later calls return.
     */
    public static DefaultAccountControl getInstence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstence()", new Class[0], DefaultAccountControl.class);
        if (result.isSupported) {
            return (DefaultAccountControl) result.result;
        }
        if (instence == null) {
            instence = new DefaultAccountControl();
        }
        return instence;
    }

    @Override
    public void updateWriteSdCard(boolean isWriteSdCard) {

    }

    //是否登录
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public ILogin login(Context context) {
        // Without a patch this returns the shared DefaultLogin whatever context is passed; the
        // context itself is not used.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "login(Context)", new Class[]{Context.class}, ILogin.class);
        if (result.isSupported) {
            return (ILogin) result.result;
        }

        return DefaultLogin.getInstence();
    }

    //初始化账户
    @Override
    public void initAccountData() {

    }

    //更新用户信息
    @Override
    public void updateUser() {

    }


    //更新宝宝信息
    @Override
    public void updateBabyInfo(BabyInfoBean babyInfoBean) {

    }

    //是否有相同的账户

    @Override
    public boolean isAccountEach(boolean isFold) {
        // Ignores isFold and reports false for both values.
        return false;
    }

    //折叠屏状态改变
    @Override
    public void onFoldChange(boolean isFold) {

    }

    //保存登录信息数据
    @Override
    public void saveOrUpdateLoginInfo(LoginInfoBean loginInfoBean) {

    }

    //获取登录信息json
    @Override
    public String getLoginInfoJson() {
        return null;
    }

    //获取用户信息
    @Override
    public UserInfoBean getUserInfo() {
        return null;
    }

    //获取宝宝信息
    @Override
    public BabyInfoBean getBabyInfo() {
        return null;
    }

    //获取我的
    @Override
    public UcenterBean getUcenter() {
        return null;
    }

    //获取第三方列表
    @Override
    public ThirdBindInfoBean getThirdBindInfo() {
        return null;
    }

    @Override
    public void setThirdBindInfo(ThirdBindInfoBean thirdBindInfoBean) {

    }

    //获取签名
    @Override
    public String getAccountSign() {
        return null;
    }

    //获取签名类型
    @Override
    public String getAccountSignType() {
        return null;
    }

    //获取账户ID
    @Override
    public String getAccountId() {
        // Returns an empty string rather than null, unlike the other string getters here, so a
        // null check alone does not tell a caller that no account is loaded.
        return "";
    }

    @Override
    public List<InAppOrderBean> getInAppOrders() {
        return null;
    }

    //是否超时
    @Override
    public boolean isLogHasExpired(boolean logHasExpired) {
        // Returns false whatever flag is passed in.
        return false;
    }

    //绑定第三方账户
    @Override
    public void bindThirdAccount(ThirdLoginDataBean thirdDataBean, PostServiceListener listener) {

    }

    //解绑第三方账户
    @Override
    public void unBindThirdAccount(ThirdLoginDataBean thirdDataBean, PostServiceListener listener) {

    }

    /**
     * Neither the token nor the callback is used, so iAutoLoginCallback is never invoked. The same
     * holds for checkUser's callback and for the PostServiceListener of the bind and unbind
     * methods.
     */
    @Override
    public void autoLogin(String token, IAutoLoginCallback iAutoLoginCallback) {

    }

    @Override
    public void checkUser(ICheckUserCallback iCheckUserCallback) {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void removeUserData() {

    }
}
