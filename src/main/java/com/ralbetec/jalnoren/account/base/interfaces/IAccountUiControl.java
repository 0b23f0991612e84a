/*
 * Account UI contract: dialogs for login, logout, password setup and change, and phone change,
 * where the password and phone dialogs each have a member variant. The agreement pages are opened
 * through the host's IAccountCallback.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

import android.content.Context;

import com.ralbetec.jalnoren.account.core.AccountHelper;

/**
 * 账号界面控制
 */
public interface IAccountUiControl {
    boolean startLogin(ILogin iLogin);

    void showLogoutDialog(Context context);

    void showSetupPasswordDialog(Context context);

    void showModifyPasswordDialog(Context context);

    void showChangePhoneDialog(Context context);

    void showMemberSetupPasswordDialog(Context context);

    void showMemberModifyPasswordDialog(Context context);

    void showMemberChangePhoneDialog(Context context);

    /** Opens the host app's privacy agreement through the account callback. */
    default void showPrivacyAgreement(Context context) {
        if (AccountHelper.INSTANCE.getCallback() != null) {
            AccountHelper.INSTANCE.getCallback().toPrivacyAgreementV();
        }
    }

    /**
     * Does nothing when no callback is set; neither default uses its context argument.
     */
    default void showUserAgreement(Context context) {
        if (AccountHelper.INSTANCE.getCallback() != null) {
            AccountHelper.INSTANCE.getCallback().toUserAgreementV();
        }
    }
}
