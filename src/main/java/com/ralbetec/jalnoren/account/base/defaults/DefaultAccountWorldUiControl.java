/*
 * Offers a no-op IAccountWorldUiControl singleton whose only method, startLogin, returns false
 * without touching its argument.
 */
package com.ralbetec.jalnoren.account.base.defaults;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountWorldUiControl;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;

/**
 * 账户英文模块UI管理
 */
public class DefaultAccountWorldUiControl implements IAccountWorldUiControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DefaultAccountWorldUiControl instence;

    /**
     * Checks the patch proxy before lazily building the shared instance; a patched result is
     * returned as is and skips creation.
     */
    public static DefaultAccountWorldUiControl getInstence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstence()", new Class[0], DefaultAccountWorldUiControl.class);
        if (result.isSupported) {
            return (DefaultAccountWorldUiControl) result.result;
        }
        if (instence == null) {
            instence = new DefaultAccountWorldUiControl();
        }
        return instence;
    }

    /**
     * Any ILogin passed in, null included, gets false back.
     */
    @Override
    public boolean startLogin(ILogin iLogin) {
        return false;
    }

}
