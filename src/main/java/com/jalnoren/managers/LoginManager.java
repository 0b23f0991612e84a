/*
 * Starts and configures account login for the app, and answers simple questions about the
 * logged-in user. loginToStyle is the central path: it maps an entrance type to a style and flags,
 * wraps the caller's ILoginListener so every outcome also records AiolosAnalytics and Umeng
 * events, and builds three third-party login controls (ShanYanManager one-tap, HuaweiPao and
 * XiaomiPao plugins). It then hands all of these to the Account builder. After a successful login,
 * the Umeng listener may open a baby-info dialog chosen by the same type. Shared state lives only
 * in statics: the mutable entranceName and a handler-driven flag that resets itself after five
 * seconds.
 */
package com.jalnoren.managers;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.bean.ThirdLoginDataBean;
import com.jalnoren.game.callback.LoginGameCallback;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.HuaweiPao;
import com.jalnoren.plugins.pao.XiaomiPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.config.LoginConfig;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginCallback;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginHuaweiControl;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanCallback;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanControl;
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginXiaoMiControl;
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.account.base.model.UserInfoBean;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：账号登录管理
 */
public class LoginManager {
    /**
     * Created lazily by getInstance; every other member is static, so nothing in this class reads
     * the instance.
     */
    private static LoginManager mInstance;
    /**
     * 登录方式
     */
    //护眼休息
    public static final int EYEREST_TYPE = 1;
    //我得账号
    public static final int MYACCOUNT_TYPE = 2;
    //学习日志
    public static final int LEARNINGREPORT_TYPE = 3;
    //入口
    public static final int MINIPROGRAM_TYPE = 4;
    //宝宝课堂
    public static final int BABY_CLASS_TYPE = 5;
    //轻量版首页
    public static final int LITE_VERSION_HOMEPAGE_TYPE = 6;
    //提醒登录
    public static final int REMIND_LOGIN_TYPE = 7;
    //会员登录
    public static final int MEMBER_LOGIN_TYPE = 8;
    //申请退款
    public static final int APPLY_REFUND_TYPE = 9;

    /**
     * Event ids passed to AiolosAnalytics.recordEvent by the wrapper listener in loginToStyle:
     * close on cancel, explore on start, successful on success.
     */
    public static final String LOGIN_CLOSE_ALL = "d345e8ab-787d-4341-be82-b528b4697daa";
    public static final String LOGIN_EXPLORE_ALL = "be19f223-43a7-4811-af83-b5d5a87a11bd";
    public static final String LOGIN_SUCCESSFUL_ALL = "a91b8cf7-1f7b-47f9-a0b0-249497af2515";

    /**
     * 登录弹窗标记，5秒后自动复位
     */
    private static boolean isShowLoginDialog;
    /**
     * Both are created once by startShowLoginDialog and reused, so removeCallbacks can find and
     * cancel the same pending reset.
     */
    private static Handler handler;
    private static Runnable runnable;

    /**
     * 登录入口名称
     */
    public static final String WELCOME_PAGE = "欢迎页面";
    public static final String REST_PAGE = "休息页面";
    /**
     * Public and non-final, so any caller may change it. getEntranceName returns it for every type
     * except REMIND_LOGIN_TYPE and MEMBER_LOGIN_TYPE.
     */
    public static String entranceName = WELCOME_PAGE;

    /**
     * Lazy creation without synchronization; two threads racing on the first call could each build
     * an instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    //友盟登录统计监听
    public static ILoginListener getStatisticalLoginListener(final int type) {
        return new ILoginListener() {
            @Override
            public void onLoginStart() {
                UmengAnalytics.get().sendEventWithMap("1BE7CA0273B12E72CEFB05F0CC79EF85", getEntranceName(type), getStatisticalName(type));
            }

            @Override
            public void onLoginSuccess() {
                UmengAnalytics.get().sendEventWithMap("9F0EAA0F00655434BD224D60B2B763DF", getEntranceName(type), getStatisticalName(type));
                // Runs after the success event is sent. The dialog opens only if baby info is
                // incomplete and the type maps to a dialog.
                showSetupBabyinfoDialog(type);
            }

            @Override
            public void onLoginCancel() {
                UmengAnalytics.get().sendEventWithMap("F292038A2095E09A9C26697DEA4D4442", getEntranceName(type), getStatisticalName(type));
            }

            @Override
            public void onLoginEnd() {

            }
        };
    }

    /**
     * Types with no case, such as APPLY_REFUND_TYPE (9) or the 0 used by gameToLogin, return the
     * empty string. Example: type 8 gives "点击登录", and type 6 gives "首页".
     */
    public static String getStatisticalName(int type) {
        String result = "";
        switch (type) {
            case REMIND_LOGIN_TYPE:
                result = "提醒登录";
                break;
            case EYEREST_TYPE:
                result = "护眼休息";
                break;
            case LEARNINGREPORT_TYPE:
                result = "学习日志";
                break;
            case MYACCOUNT_TYPE:
                result = "我的帐号";
                break;
            case MINIPROGRAM_TYPE:
                result = "入口";
                break;
            case BABY_CLASS_TYPE:
                result = "宝宝课堂";
                break;
            case LITE_VERSION_HOMEPAGE_TYPE:
                result = "首页";
                break;
            case MEMBER_LOGIN_TYPE:
                result = "点击登录";
                break;
        }
        return result;
    }

    /**
     * Example: type 7 or 8 gives "会员详情页面" regardless of entranceName. Type 1 gives the current
     * entranceName, which is WELCOME_PAGE until reassigned.
     */
    public static String getEntranceName(int type) {
        String name = entranceName;
        switch (type) {
            case REMIND_LOGIN_TYPE:
            case MEMBER_LOGIN_TYPE:
                name = "会员详情页面";
                break;
        }
        return name;
    }

    /**
     * @return 是否登录
     */
    public static boolean isLogin() {
        return Account.isLogin();
    }

    /**
     * @return 是否登录并且toast
     */
    public static boolean isLoginAndTip() {
        // Shows the toast as a side effect only when the user is not logged in; a logged-in user
        // gets true silently.
        if (!Account.isLogin()) {
            ToastUtil.showToastShort("请先登录");
            return false;
        }
        return true;
    }

    /**
     * desc   : 退出登录弹框
     */
    public static void showLogoutDialog(Context context) {
        Account.getUiControl().showLogoutDialog(context);
    }

    /**
     * desc   : 按入口类型登录，不设置登录监听
     */
    public static void login(Context context, final int type) {
        // Equivalent to loginToStyle with no caller listener; analytics and the baby-info dialog
        // still run.
        loginToStyle(context, type, null);
    }

    /**
     * desc   : 按入口类型登录，并回调ILoginListener
     */
    public static void login(Context context, final int type, final ILoginListener iloginListener) {
        loginToStyle(context, type, iloginListener);
    }

    /**
     * desc   : 进入相应的登录页面
     */
    public static void loginToStyle(Context context, final int type, final ILoginListener iloginListener) {
        // Only two types change the defaults: MINIPROGRAM_TYPE sets the flag, and
        // MEMBER_LOGIN_TYPE selects MEMBER_STYLE. Every other value, including 0, keeps
        // NORMAL_STYLE with the flag off.
        int style = LoginConfig.NORMAL_STYLE;
        boolean isMiniprogram = false;
        switch (type) {
            case MINIPROGRAM_TYPE://入口
                isMiniprogram = true;
                break;
            case MEMBER_LOGIN_TYPE://点击登录
                style = LoginConfig.MEMBER_STYLE;
                break;
        }
        final ILoginListener statisticalLoginListener = getStatisticalLoginListener(type);
        // Each callback runs in a fixed order: the Aiolos event first, then the caller's listener,
        // then the Umeng listener. So on success the caller runs before the Umeng success event
        // and the baby-info dialog. onLoginEnd records no Aiolos event.
        ILoginListener loginListener = new ILoginListener() {
            @Override
            public void onLoginStart() {
                AiolosAnalytics.get().recordEvent(LOGIN_EXPLORE_ALL);
                if (null != iloginListener) {
                    iloginListener.onLoginStart();
                }
                statisticalLoginListener.onLoginStart();
            }

            @Override
            public void onLoginSuccess() {
                AiolosAnalytics.get().recordEvent(LOGIN_SUCCESSFUL_ALL);
                // The account id is read at success time, so it reflects the account that just
                // logged in.
                AiolosAnalytics.get().loginAction(Account.getAccountId());
                if (null != iloginListener) {
                    iloginListener.onLoginSuccess();
                }
                statisticalLoginListener.onLoginSuccess();
            }

            @Override
            public void onLoginCancel() {
                AiolosAnalytics.get().recordEvent(LOGIN_CLOSE_ALL);
                if (null != iloginListener) {
                    iloginListener.onLoginCancel();
                }
                statisticalLoginListener.onLoginCancel();
            }

            @Override
            public void onLoginEnd() {
                if (null != iloginListener) {
                    iloginListener.onLoginEnd();
                }
                statisticalLoginListener.onLoginEnd();
            }
        };

        // Both flows fetch a ShanYanManager result on the io scheduler and handle it on the main
        // thread, where the callbacks and listeners run. They branch on the status string and
        // differ in the Login argument and in how they treat status "0" and success.
        IThirdLoginShanYanControl thirdLoginShanYanControl = new IThirdLoginShanYanControl() {

            @Override
            public void startLogin(final IThirdLoginShanYanCallback iThirdLoginShanYanCallback) {
                ShanYanManager.get().Login(3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseNetBean<String>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Java string concatenation turns a null exception message into
                                // the text "null" in the failure message.
                                iThirdLoginShanYanCallback.onFail("一键登录失败，错误：" + e.getMessage());
                            }

                            @Override
                            public void onNext(BaseNetBean<String> baseNetBean) {
                                //所有的返回code
                                if (TextUtils.equals(baseNetBean.getStatus(), "1")) {
                                    BBLogUtil.i("token获取成功，开始进行登录操作");
                                    String loginToken = baseNetBean.getInfo();
                                    iThirdLoginShanYanCallback.onSuccess(loginToken)
                                            .subscribe(new Observer<LoginInfoBean>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Errors from the token exchange are only printed;
                                                    // neither the callback nor the caller's listener
                                                    // hears about them.
                                                    e.printStackTrace();
                                                }

                                                @Override
                                                public void onNext(LoginInfoBean loginInfoBean) {
                                                    // With no login info or no user info, the phone is
                                                    // not stored and the caller is not told of success.
                                                    if (null == loginInfoBean || null == loginInfoBean.getUserInfo()) {
                                                        return;
                                                    }
                                                    String loginPhoneNumber = loginInfoBean.getUserInfo().getPhone();
                                                    if (!TextUtils.isEmpty(loginPhoneNumber)) {
                                                        ShanYanManager.get().setLoginPhoneNumber(loginPhoneNumber);
                                                    }
                                                    if (null != iloginListener) {
                                                        // Calls the caller's listener directly rather than
                                                        // through loginListener, so the Aiolos and Umeng
                                                        // success handling in the wrapper is not triggered
                                                        // from here.
                                                        iloginListener.onLoginSuccess();
                                                    }
                                                }
                                            });
                                } else if (TextUtils.equals(baseNetBean.getStatus(), "2")) {
                                    BBLogUtil.i("用户点击切换按钮，切换到短信登录界面");
                                    //切换到短信验证
                                    iThirdLoginShanYanCallback.onSwitch();
                                } else if (TextUtils.equals(baseNetBean.getStatus(), "0")) {
                                    // In the login flow, status "0" switches the same way as "2".
                                    // The bind flow instead fails with info as the message.
                                    iThirdLoginShanYanCallback.onSwitch();
                                } else {
                                    // Reached for any other status, including null, because
                                    // TextUtils.equals(null, "1") is false. The caller's
                                    // onLoginCancel is also called directly, bypassing the
                                    // wrapper.
                                    BBLogUtil.i("用户取消登录");
                                    iThirdLoginShanYanCallback.onCancel();
                                    if (null != iloginListener) {
                                        iloginListener.onLoginCancel();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void startBind(final IThirdLoginShanYanCallback iThirdLoginShanYanCallback) {
                // The check always holds, so the bind flow always passes 4 to Login.
                int bindUI = 3;
                if (bindUI == 3) {
                    bindUI = 4;
                }
                ShanYanManager.get().Login(bindUI)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseNetBean<String>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                iThirdLoginShanYanCallback.onFail("一键登录失败，错误：" + e.getMessage());
                            }

                            @Override
                            public void onNext(BaseNetBean<String> baseNetBean) {
                                //所有的返回code
                                if (TextUtils.equals(baseNetBean.getStatus(), "1")) {
                                    BBLogUtil.i("token获取成功，开始进行登录操作");
                                    String loginToken = baseNetBean.getInfo();
                                    iThirdLoginShanYanCallback.onSuccess(loginToken)
                                            .subscribe(new Observer<LoginInfoBean>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    e.printStackTrace();
                                                }

                                                @Override
                                                public void onNext(LoginInfoBean loginInfoBean) {
                                                    // Unlike startLogin, a successful bind only stores
                                                    // the phone number and does not notify
                                                    // iloginListener.
                                                    if (null == loginInfoBean || null == loginInfoBean.getUserInfo()) {
                                                        return;
                                                    }
                                                    String loginPhoneNumber = loginInfoBean.getUserInfo().getPhone();
                                                    if (!TextUtils.isEmpty(loginPhoneNumber)) {
                                                        ShanYanManager.get().setLoginPhoneNumber(loginPhoneNumber);
                                                    }
                                                }
                                            });
                                } else if (TextUtils.equals(baseNetBean.getStatus(), "2")) {
                                    BBLogUtil.i("用户点击切换按钮，切换到短信登录界面");
                                    //切换到短信验证
                                    iThirdLoginShanYanCallback.onSwitch();
                                } else if (TextUtils.equals(baseNetBean.getStatus(), "0")) {
                                    iThirdLoginShanYanCallback.onFail(baseNetBean.getInfo());
                                } else {
                                    BBLogUtil.i("用户取消登录");
                                    iThirdLoginShanYanCallback.onCancel();
                                }
                            }
                        });
            }
        };
        // Sign-in uses the current activity from App. Errors show a toast only when the message is
        // non-empty, but onFail is always called, possibly with null.
        IThirdLoginHuaweiControl thirdLoginHuaweiControl = new IThirdLoginHuaweiControl() {
            @Override
            public void startLogin(IThirdLoginCallback iThirdLoginCallback) {
                HuaweiPao.getAccountPlugin()
                        .signIn(App.get().getCurAct(), new Observer<ThirdLoginDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtil.showToastShort(e.getMessage());
                                }
                                iThirdLoginCallback.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(ThirdLoginDataBean thirdLoginDataBean) {
                                // The plugin's ThirdLoginDataBean and the account module's bean
                                // are different classes with differently named setters, so each
                                // field is copied across by hand.
                                com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean thirdLoginDataBeanNew
                                        = new com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean();
                                thirdLoginDataBeanNew.setThird(thirdLoginDataBean.getThird());
                                thirdLoginDataBeanNew.setOpen_id(thirdLoginDataBean.getOpenId());
                                thirdLoginDataBeanNew.setUnion_id(thirdLoginDataBean.getUnionId());
                                thirdLoginDataBeanNew.setNickname(thirdLoginDataBean.getNickname());
                                thirdLoginDataBeanNew.setAvatar(thirdLoginDataBean.getAvatar());
                                thirdLoginDataBeanNew.setAccess_token(thirdLoginDataBean.getAccessToken());
                                thirdLoginDataBeanNew.setStatus(thirdLoginDataBean.getStatus());
                                iThirdLoginCallback.onSuccess(thirdLoginDataBeanNew);
                            }
                        });
            }

            @Override
            public boolean isEnable() {
                // Login through this control is offered only when the plugin can be obtained.
                return HuaweiPao.getAccountPlugin() != null;
            }
        };
        IThirdLoginXiaoMiControl thirdLoginXiaoMiControl = new IThirdLoginXiaoMiControl() {

            @Override
            public boolean isEnable() {
                return XiaomiPao.INSTANCE.getUnionPlugin() != null;
            }

            @Override
            public void startLogin(final IThirdLoginCallback iThirdLoginCallback) {
                // Dereferences the plugin without a null check, so this throws
                // NullPointerException unless isEnable would return true.
                XiaomiPao.INSTANCE.getUnionPlugin()
                        .signIn(App.get().getCurAct(), new Observer<ThirdLoginDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtil.showToastShort(e.getMessage());
                                }
                                iThirdLoginCallback.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(ThirdLoginDataBean thirdLoginDataBean) {
                                com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean thirdLoginDataBeanNew
                                        = new com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean();
                                thirdLoginDataBeanNew.setThird(thirdLoginDataBean.getThird());
                                thirdLoginDataBeanNew.setOpen_id(thirdLoginDataBean.getOpenId());
                                thirdLoginDataBeanNew.setUnion_id(thirdLoginDataBean.getUnionId());
                                thirdLoginDataBeanNew.setNickname(thirdLoginDataBean.getNickname());
                                thirdLoginDataBeanNew.setAvatar(thirdLoginDataBean.getAvatar());
                                thirdLoginDataBeanNew.setAccess_token(thirdLoginDataBean.getAccessToken());
                                thirdLoginDataBeanNew.setStatus(thirdLoginDataBean.getStatus());
                                iThirdLoginCallback.onSuccess(thirdLoginDataBeanNew);
                            }
                        });
            }
        };
        // All controls and the wrapping listener are attached before start. Callbacks can only
        // arrive after start, so the wiring is complete before any of them fire.
        Account.login(context)
                .setStyle(style)
                .setMiniprogram(isMiniprogram)
                .setLoginListener(loginListener)
                .setThirdLoginShanYanControl(thirdLoginShanYanControl)
                .setThirdLoginHuaweiControl(thirdLoginHuaweiControl)
                .setThirdLoginXiaoMiControl(thirdLoginXiaoMiControl)
                .start();
    }

    /**
     * desc   : 获取登录用户手机号
     */
    public static String getUserPhone() {
        // Returns the empty string when no user info is available; otherwise whatever getPhone
        // returns.
        String phone = "";
        UserInfoBean userInfoBean = Account.getUserInfo();
        if (userInfoBean != null) {
            phone = userInfoBean.getPhone();
        }
        return phone;
    }

    /**
     * desc   : 是否绑定小程序
     */
    public static boolean isBindingSmallprogram() {
        // Defaults to false when no user info is available.
        boolean isBindingSmallprogram = false;
        UserInfoBean userInfoBean = Account.getUserInfo();
        if (userInfoBean != null) {
            isBindingSmallprogram = userInfoBean.isBindingSmallprogram();
        }
        return isBindingSmallprogram;
    }

    /**
     * Sets the flag and schedules its reset 5000 ms later. Removing the callback first means
     * repeated calls restart the window rather than stacking resets. Example: calls at t=0 s and
     * t=3 s leave the flag true until t=8 s. new Handler() binds to the calling thread's Looper,
     * so the first call must come from a thread that has one.
     */
    private static void startShowLoginDialog() {
        isShowLoginDialog = true;
        if (handler == null) {
            handler = new Handler();
        }
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    isShowLoginDialog = false;
                }
            };
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Cancels only the pending reset; the flag keeps its current value, so a true flag stays true.
     */
    private static void stopShowLoginDialog() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 宝宝信息设置
     */
    private static void showSetupBabyinfoDialog(int type) {
        // Skips the dialog only when baby info exists, the birthday is nonzero, and the sex is
        // set. A null babyInfo always falls through to the type switch.
        BabyInfoBean babyInfo = Account.getBabyInfo();
        if (babyInfo != null && babyInfo.getBirthday() != 0 && !babyInfo.isNotSetSex()) {
            return;
        }
        // Types 7, 8, 9 and any unlisted value, such as the 0 from gameToLogin, open no dialog.
        switch (type) {
            case EYEREST_TYPE:
                AccountPao.showSetupBabyInfoDialog("restInterface")
                        .show();
                break;
            case MYACCOUNT_TYPE:
            case LEARNINGREPORT_TYPE:
            case MINIPROGRAM_TYPE:
            case BABY_CLASS_TYPE:
                AccountPao.showSetupBabyInfoDialog("parentCenterMain")
                        .show();
                break;
            case LITE_VERSION_HOMEPAGE_TYPE:
                AccountPao.showSetupBabyInfoDialog("parentCenterNewUserLogi")
                        .show();
                break;
        }
    }

    /**
     * 由游戏发起登录，并将结果回调给游戏
     */
    public static void gameToLogin() {
        // Type 0 matches no constant. Login therefore uses NORMAL_STYLE with the flag off, an
        // empty statistical name, the current entranceName, and no baby-info dialog. Only success
        // and cancel are forwarded to LoginGameCallback, with success carrying the login info JSON
        // read at that moment.
        Context context = App.get().getCurAct();
        loginToStyle(context, 0, new ILoginListener() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess() {
                LoginGameCallback.INSTANCE.loginSuccess(Account.getLoginInfoJson());
            }

            @Override
            public void onLoginCancel() {
                LoginGameCallback.INSTANCE.loginCancel();
            }

            @Override
            public void onLoginEnd() {

            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this never returns null or an empty
     * string; both cases yield "000000".
     */
    public static String getDsn() {
        String dsn = UIUtil.getDsn();
        if (TextUtils.isEmpty(dsn)) {
            dsn = "000000";
        }
        return dsn;
    }

}
