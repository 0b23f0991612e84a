/*
 * Provides a fallback IAccountMamaleControl singleton that reports a signed-out state: flag checks
 * return false, most getters return null, and the dialog, logout and data-removal methods do
 * nothing. The three Rx methods instead return cold Observables that, for each subscriber, emit no
 * item and immediately signal onError, so callers that chain on them reach their error path. Each
 * method that builds an Observable first offers the call to the Robust patch proxy, and so does
 * each OnSubscribe it creates, letting a patch replace either step.
 */
package com.ralbetec.jalnoren.account.base.defaults;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleControl;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;
import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean;
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean;
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean;
import com.ralbetec.jalnoren.account.base.model.LyPlatformInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 账户乐园模块管理
 */
public class DefaultAccountMamaleControl implements IAccountMamaleControl {
    /**
     * Static patch hook for this class. The anonymous OnSubscribe classes below each hold their
     * own, so patching this one does not change their call bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DefaultAccountMamaleControl instence;

    /**
     * Takes a patched result if one exists; otherwise it creates the shared instance on the first
     * call and returns that same object afterwards.
     */
    public static DefaultAccountMamaleControl getInstence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstence()", new Class[0], DefaultAccountMamaleControl.class);
        if (result.isSupported) {
            return (DefaultAccountMamaleControl) result.result;
        }
        if (instence == null) {
            instence = new DefaultAccountMamaleControl();
        }
        return instence;
    }

    //是否登录了
    @Override
    public boolean isLogin() {
        return false;
    }

    //初始化账户数据
    @Override
    public void initAccountData() {

    }


    //获取乐园登录信息json
    @Override
    public String getLoginInfoJson() {
        // Returns an empty string, whereas getUserInfo and the other bean getters return null.
        return "";
    }

    @Override
    public LyUserInfoBean getUserInfo() {
        return null;
    }

    @Override
    public void showLoginDialog(ILogin iLogin) {

    }

    @Override
    public void showMamaleOfflineDeviceDialog(Context context, String deviceName, LyOnlineDeviceDataBean lyDevicesBean) {

    }

    @Override
    public LyPlatformInfoDataBean getPlatformInfo() {
        return null;
    }


    @Override
    public List<LyPayStatusBean> getPayList() {
        return null;
    }

    @Override
    public boolean checkIsPaid(String toString) {
        // Reports every product as unpaid, whatever id string is given.
        return false;
    }

    /**
     * Discards the id, so a later getProductDetail for it still returns null.
     */
    @Override
    public void setCurrentPayProductId(String productId) {

    }

    @Override
    public LyGoodsListDataBean getProductDetail(String productId) {
        return null;
    }

    @Override
    public String getPlatformId() {
        return null;
    }

    @Override
    public Observable<LyContactInfoDataBean> getContactInfoDataBean() {
        // A patched result is cast to the raw Observable type, so the patch must return an
        // Observable of LyContactInfoDataBean or subscribers fail later with a ClassCastException.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContactInfoDataBean()", new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Observable.create defers the work until subscribe, so the error below is raised once per
        // subscription, not when this method runs.
        return Observable.create(new  Observable.OnSubscribe<LyContactInfoDataBean>(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super   LyContactInfoDataBean> subscriber)
            {
                // The proxy check passes the OnSubscribe instance as its target, so a patch for
                // this inner class can replace the error with real data.
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, "call(Subscriber)", new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // Ends the stream with onError and no onNext. A subscriber without an error
                // handler gets RxJava's OnErrorNotImplementedException instead.
                subscriber.onError(new Throwable(""));
            }});
    }
    @Override
    public void showLogoutDialog(Context context) {

    }

    @Override
    public Observable<List<LyGoodsListDataBean>> getSkuDetails() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSkuDetails()", new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Follows the same failing pattern as getContactInfoDataBean: the Observable never emits a
        // list, not even an empty one.
        return Observable.create(new  Observable.OnSubscribe<List<LyGoodsListDataBean>>(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super    List<LyGoodsListDataBean>> subscriber)
            {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, "call(Subscriber)", new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                subscriber.onError(new Throwable(""));
            }});
    }

    //获取在线设备列表
    @Override
    public List<LyOnlineDeviceDataBean> getDeviceList() {
        // Returns null, not an empty list, so iterating the result without a check throws a
        // NullPointerException.
        return null;
    }

    @Override
    public void removeUserData() {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public Observable<LyLoginInfoDataBean> checkUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkUser()", new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Callers that expect a login-info bean from checkUser take the error branch unless a
        // patch supplies a different Observable.
        return Observable.create(new  Observable.OnSubscribe<LyLoginInfoDataBean>(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super   LyLoginInfoDataBean> subscriber)
            {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, "call(Subscriber)", new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                subscriber.onError(new Throwable(""));
            }});
    }

    @Override
    public void showModifyPasswordDialog(Context context) {

    }

    @Override
    public void showSetupPasswordDialog(Context context) {

    }

}
