/*
 * Holds the options for one login screen: a style code, two boolean flags, three listener
 * callbacks and three third-party login controls. Each field has a plain getter and setter with no
 * checks, so a caller fills the object and later code reads the same values back; nothing in this
 * class acts on them.
 */
package com.ralbetec.jalnoren.account.base.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBackgroundListener;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBeforeListener;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginHuaweiControl;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanControl;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginXiaoMiControl;

/**
 * A mutable bean. Instances share no state apart from the static patch hook, so each caller can
 * keep its own configuration.
 */
public class LoginConfig {
    /**
     * Robust patch hook. No method in this class reads it, so loading a patch has no effect on
     * these accessors.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //默认样式
    public static final int NORMAL_STYLE = 0;
    //背景样式
    public static final int BACKGROUND_STYLE = 1;
    //垂直居中样式
    public static final int VERTICAL_STYLE = 2;
    //订阅样式
    public static final int SUBSCRIPTION_STYLE = 3;
    // 活动样式
    public static final int ACTIVITY_STYLE = 4;
    //会员样式
    public static final int MEMBER_STYLE = 5;
    //界面样式
    private int style = NORMAL_STYLE;
    //乐园
    private boolean isLy = false;
    /**
     * Defaults to false, like isLy; both change only through their setters.
     */
    private boolean isMiniprogram = false;
    //登录监听
    private ILoginListener loginListener = null;
    //登录前监听
    private ILoginBeforeListener loginBeforeListener = null;
    //后台登录监听
    private ILoginBackgroundListener loginBackgroundListener = null;
    //三方登录接口
    private IThirdLoginHuaweiControl thirdLoginHuaweiControl = null;
    private IThirdLoginXiaoMiControl thirdLoginXiaoMiControl = null;
    private IThirdLoginShanYanControl thirdLoginShanYanControl = null;


    public int getStyle() {
        return style;
    }

    /**
     * Stores any int as given. Nothing checks it against the six style constants 0 through 5, so
     * an out-of-range value such as 9 comes back unchanged from getStyle.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isLy() {
        return isLy;
    }

    public void setLy(boolean ly) {
        isLy = ly;
    }

    public boolean isMiniprogram() {
        return isMiniprogram;
    }

    public void setMiniprogram(boolean miniprogram) {
        isMiniprogram = miniprogram;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * Passing null clears the listener, and the getter then returns null, the same as on a fresh
     * instance, so readers must null-check.
     */
    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ILoginBeforeListener getLoginBeforeListener() {
        return loginBeforeListener;
    }

    public void setLoginBeforeListener(ILoginBeforeListener loginBeforeListener) {
        this.loginBeforeListener = loginBeforeListener;
    }

    public ILoginBackgroundListener getLoginBackgroundListener() {
        return loginBackgroundListener;
    }

    public void setLoginBackgroundListener(ILoginBackgroundListener loginBackgroundListener) {
        this.loginBackgroundListener = loginBackgroundListener;
    }

    public IThirdLoginHuaweiControl getThirdLoginHuaweiControl() {
        return thirdLoginHuaweiControl;
    }

    /**
     * The three third-party controls are independent: setting one leaves the others as they were,
     * and each stays null until it is set.
     */
    public void setThirdLoginHuaweiControl(IThirdLoginHuaweiControl thirdLoginHuaweiControl) {
        this.thirdLoginHuaweiControl = thirdLoginHuaweiControl;
    }

    public IThirdLoginXiaoMiControl getThirdLoginXiaoMiControl() {
        return thirdLoginXiaoMiControl;
    }

    public void setThirdLoginXiaoMiControl(IThirdLoginXiaoMiControl thirdLoginXiaoMiControl) {
        this.thirdLoginXiaoMiControl = thirdLoginXiaoMiControl;
    }

    public IThirdLoginShanYanControl getThirdLoginShanYanControl() {
        return thirdLoginShanYanControl;
    }

    public void setThirdLoginShanYanControl(IThirdLoginShanYanControl thirdLoginShanYanControl) {
        this.thirdLoginShanYanControl = thirdLoginShanYanControl;
    }
}
