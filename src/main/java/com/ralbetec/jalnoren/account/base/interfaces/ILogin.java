/*
 * Every setter returns an ILogin so calls chain. The chain sets a style value, Ly and mini-program
 * flags, listeners for login stages, pre-login and background fragments, and three third-party
 * login controls, and start() follows.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 登录构建器
 */
public interface ILogin {
    ILogin setStyle(int style);

    ILogin setLy(boolean isLy);

    ILogin setMiniprogram(boolean isMiniprogram);

    ILogin setLoginListener(ILoginListener loginListener);

    ILogin setLoginBeforeListener(ILoginBeforeListener loginBeforeListener);

    ILogin setLoginBackgroundListener(ILoginBackgroundListener loginBackgroundListener);

    ILogin setThirdLoginHuaweiControl(IThirdLoginHuaweiControl thirdLoginHuaweiControl);

    ILogin setThirdLoginXiaoMiControl(IThirdLoginXiaoMiControl thirdLoginXiaoMiControl);

    ILogin setThirdLoginShanYanControl(IThirdLoginShanYanControl thirdLoginShanYanControl);

    void start();
}
