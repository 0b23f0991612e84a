/*
 * Gives a no-op IAccountUiControl singleton. startLogin reports false and each dialog method
 * returns without showing anything, so account screens opened through it never appear.
 */
package com.ralbetec.jalnoren.account.base.defaults;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountUiControl;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;

/**
 * 账户模块UI管理
 */
public class DefaultAccountUiControl implements IAccountUiControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DefaultAccountUiControl instence;

    /**
     * Consults the patch proxy first, then lazily creates the one instance that later calls reuse.
     */
    public static DefaultAccountUiControl getInstence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstence()", new Class[0], DefaultAccountUiControl.class);
        if (result.isSupported) {
            return (DefaultAccountUiControl) result.result;
        }
        if (instence == null) {
            instence = new DefaultAccountUiControl();
        }
        return instence;
    }

    /**
     * Returns false without reading iLogin, so the login configured on it is never started.
     */
    @Override
    public boolean startLogin(ILogin iLogin) {
        return false;
    }


    @Override
    public void showLogoutDialog(Context context) {

    }

    @Override
    public void showSetupPasswordDialog(Context context) {

    }

    @Override
    public void showModifyPasswordDialog(Context context) {

    }

    /**
     * Every show...Dialog method here ignores its context and displays nothing, the member
     * variants included.
     */
    @Override
    public void showChangePhoneDialog(Context context) {

    }

    @Override
    public void showMemberSetupPasswordDialog(Context context) {

    }

    @Override
    public void showMemberModifyPasswordDialog(Context context) {

    }

    @Override
    public void showMemberChangePhoneDialog(Context context) {

    }

}
