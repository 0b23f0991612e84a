/*
 * Implements ILogin as a fluent builder that keeps nothing. Every setter discards its argument and
 * returns the same object so calls can be chained, and start does nothing. Because all callers
 * share one instance from getInstence and nothing is stored, no setting made by one caller can
 * leak into another caller's login.
 */
package com.ralbetec.jalnoren.account.base.defaults;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBackgroundListener;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBeforeListener;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginHuaweiControl;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanControl;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginXiaoMiControl;

public class DefaultLogin implements ILogin {
    /**
     * Robust patch hook for this class; only getInstence consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DefaultLogin instence;

    /**
     * Returns a patched result when one exists; otherwise it creates the shared instance once and
     * reuses it.
     */
    public static DefaultLogin getInstence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstence()", new Class[0], DefaultLogin.class);
        if (result.isSupported) {
            return (DefaultLogin) result.result;
        }
        if (instence == null) {
            instence = new DefaultLogin();
        }
        return instence;
    }

    /**
     * Returning this rather than a new object means a chain such as
     * setStyle(2).setLy(true).start() runs on the one shared object and ends in a no-op.
     */
    @Override
    public ILogin setStyle(int style) {
        return this;
    }

    @Override
    public ILogin setLy(boolean isLy) {
        return this;
    }

    @Override
    public ILogin setMiniprogram(boolean isMiniprogram) {
        return this;
    }

    @Override
    public ILogin setLoginListener(ILoginListener loginListener) {
        return this;
    }

    @Override
    public ILogin setLoginBeforeListener(ILoginBeforeListener loginBeforeListener) {
        return this;
    }


    @Override
    public ILogin setLoginBackgroundListener(ILoginBackgroundListener loginBackgroundListener) {
        return this;
    }

    @Override
    public ILogin setThirdLoginHuaweiControl(IThirdLoginHuaweiControl thirdLoginHuaweiControl) {
        return this;
    }

    @Override
    public ILogin setThirdLoginXiaoMiControl(IThirdLoginXiaoMiControl thirdLoginXiaoMiControl) {
        return this;
    }

    @Override
    public ILogin setThirdLoginShanYanControl(IThirdLoginShanYanControl thirdLoginShanYanControl) {
        return this;
    }

    /**
     * Ends a builder chain without opening any screen or calling the listeners passed earlier,
     * since none of them was kept.
     */
    @Override
    public void start() {

    }


}
