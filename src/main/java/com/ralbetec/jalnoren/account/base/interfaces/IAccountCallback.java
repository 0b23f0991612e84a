package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.UserInfoBean;

/**
 * 宿主提供给账号组件的信息与回调
 */
public interface IAccountCallback {
    String getDsn();

    String getDeviceId();

    String getPlatform();

    /** Lets the host copy its local settings into the user before it is uploaded. */
    UserInfoBean onStartUpdateUserInfo(UserInfoBean userInfo);

    void toPrivacyAgreementV();

    void toUserAgreementV();
}
