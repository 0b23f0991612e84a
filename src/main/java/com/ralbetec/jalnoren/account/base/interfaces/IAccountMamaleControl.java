/*
 * Account contract for the Ly channel: login state and user, platform info, paid-product checks
 * and product details, and the online devices. It also opens dialogs for login, logout, passwords
 * and an offline-device prompt. Three calls, checkUser, getContactInfoDataBean and getSkuDetails,
 * return rx Observables instead of taking callbacks.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

import android.content.Context;

import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean;
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean;
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean;
import com.ralbetec.jalnoren.account.base.model.LyPlatformInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean;

import java.util.List;

import rx.Observable;

/**
 * 乐园（联永渠道）账号控制
 */
public interface IAccountMamaleControl {
    boolean isLogin();

    void initAccountData();

    String getLoginInfoJson();

    LyUserInfoBean getUserInfo();

    /**
     * Receives a caller-built ILogin, instead of returning one as IAccountControl.login does.
     */
    void showLoginDialog(ILogin iLogin);

    void showMamaleOfflineDeviceDialog(Context context, String deviceName, LyOnlineDeviceDataBean lyDevicesBean);

    LyPlatformInfoDataBean getPlatformInfo();

    List<LyPayStatusBean> getPayList();

    boolean checkIsPaid(String productId);

    void setCurrentPayProductId(String productId);

    LyGoodsListDataBean getProductDetail(String productId);

    String getPlatformId();

    Observable<LyContactInfoDataBean> getContactInfoDataBean();

    void showLogoutDialog(Context context);

    Observable<List<LyGoodsListDataBean>> getSkuDetails();

    List<LyOnlineDeviceDataBean> getDeviceList();

    void removeUserData();

    void loginOut();

    Observable<LyLoginInfoDataBean> checkUser();

    void showModifyPasswordDialog(Context context);

    void showSetupPasswordDialog(Context context);
}
