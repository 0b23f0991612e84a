package com.jalnoren.plugins.interfaces;

import android.app.Dialog;

import java.util.List;

/**
 * 帐号插件
 */
public interface IAccount {
    String getUserInfo();

    String getAccount();

    boolean isPaid();

    boolean isRegularMembers();

    boolean isRegularMembersOverdue();

    boolean isSuperRegularMembers();

    boolean isSuperRegularMembersOverdue();

    /** The result reaches the game through PayGameCallback.callGetSkuDetails. */
    void getSkuDetails();

    /** The result reaches the game through PayGameCallback.callSysInAppOrder. */
    void sysInAppOrder(List<String> orderList);

    Dialog showSetupBabyInfoDialog(String source);

    void showLogoutDialog(String title, String commit);
}
