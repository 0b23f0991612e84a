/*
 * Contract for account state: login status, the stored login info, and the user, baby, user-center
 * and third-party bind data read from it. It also covers the account sign fields and in-app
 * orders. Its server calls bind or unbind a third-party account, auto-login by token and check the
 * user, and each reports through a listener or callback instead of a return value.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

import android.content.Context;

import com.ralbetec.jalnoren.account.base.model.BabyInfoBean;
import com.ralbetec.jalnoren.account.base.model.InAppOrderBean;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean;
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean;
import com.ralbetec.jalnoren.account.base.model.UcenterBean;
import com.ralbetec.jalnoren.account.base.model.UserInfoBean;

import java.util.List;

/**
 * 账号控制
 */
public interface IAccountControl {
    void updateWriteSdCard(boolean isWriteSdCard);

    boolean isLogin();

    /**
     * Returns an ILogin to configure; its start() ends the chain.
     */
    ILogin login(Context context);

    void initAccountData();

    void updateUser();

    void updateBabyInfo(BabyInfoBean babyInfoBean);

    boolean isAccountEach(boolean cleanState);

    void onFoldChange(boolean isFold);

    void saveOrUpdateLoginInfo(LoginInfoBean loginInfoBean);

    String getLoginInfoJson();

    UserInfoBean getUserInfo();

    BabyInfoBean getBabyInfo();

    UcenterBean getUcenter();

    ThirdBindInfoBean getThirdBindInfo();

    void setThirdBindInfo(ThirdBindInfoBean thirdBindInfoBean);

    String getAccountSign();

    String getAccountSignType();

    String getAccountId();

    List<InAppOrderBean> getInAppOrders();

    boolean isLogHasExpired(boolean cleanState);

    /**
     * Bind and unbind take the authorization data from a third-party login, as delivered to
     * IThirdLoginCallback.onSuccess.
     */
    void bindThirdAccount(ThirdLoginDataBean thirdDataBean, PostServiceListener listener);

    void unBindThirdAccount(ThirdLoginDataBean thirdDataBean, PostServiceListener listener);

    void autoLogin(String token, IAutoLoginCallback callback);

    void checkUser(ICheckUserCallback callback);

    void loginOut();

    void removeUserData();
}
