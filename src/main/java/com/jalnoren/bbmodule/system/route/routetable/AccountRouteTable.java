/*
 * Dispatches account, login, payment, membership and agreement requests by their action name, and
 * replies through the inherited respond, respondBoolean and respondString methods. handleRequest
 * passes the request to the base class first, then switches on request.action and calls one
 * private handler. Several handlers branch on ApkUtil.isLY() to pick between two account or
 * payment paths. Many handlers reply success as soon as they have started the work, so that reply
 * does not carry the outcome of the login, payment or check.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.game.callback.LoginGameCallback;
import com.jalnoren.managers.LoginManager;
import com.jalnoren.managers.LyManager;
import com.jalnoren.managers.PayManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.AccountLogoutPao;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.utils.ApkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.interfaces.ICheckUserCallback;
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:帐号相关的router表
 */
public class AccountRouteTable extends BBRouteTable {
    public AccountRouteTable(String module) {
        super(module);
    }

    @Override
    public void handleRequest(BBRouteRequest request) {
        super.handleRequest(request);
        // Matching is on the exact action string. An action not listed here gets no reply from
        // this switch. A null action would throw NullPointerException, as Java does for a switch
        // on a null String.
        switch (request.action) {
            case "showLogin"://展示登录
                login();
                break;
            case "showPay"://展示支付
                showPay();
                break;
            case "getUserInfo"://获取用户信息
                getUserInfo();
                break;
            case "getHeaderInfo"://获取Heaer信息
                getHeaderInfo();
                break;
            case "showLogout"://展示注销
                showLogout();
                break;
            case "showPrivacyAgreement"://展示隐私协议
                showPrivacyAgreement();
                break;
            case "showUserAgreement"://展示用户协议
                showUserAgreement();
                break;
            case "isMembers"://是否付费
                checkPaid();
                break;
            case "isLogin"://是否登陆
                isLogin();
                break;
            case "getSkuDetails"://拉取商品信息
                getSkuDetails();
                break;
            case "thirdPay"://三方支付
                thirdPay();
                break;
            case "restorePurchase"://恢复购买
                restorePurchase();
                break;
            case "checkIsPaid"://游戏中检查内购
                checkIsPaid();
                break;
            case "isRegularMembers"://是否包月
                checkRegularMembers();
                break;
            case "isRegularMembersOverdue"://包月是否过期
                checkRegularMembersOverdue();
                break;
            case "isSuperRegularMembers"://是否超级会员
                checkSuperRegularMembers();
                break;
            case "isSuperRegularMembersOverdue"://超级会员是否过期
                checkSuperRegularMembersOverdue();
                break;
            case "login": //游戏中启动登录
                gameToLogin();
                break;
            case "checkUser": //验证登录
                checkUser();
                break;
            case "getLoginInfo": //获取登录信息
                getLoginInfo();
                break;
            case "sysInAppOrder": //同步内购订单
                sysInAppOrder();
                break;
            case "loginOut": //登出
                loginOut();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The current activity and the fixed value 8 go to LoginManager. Success is sent straight
        // away, not when login finishes.
        LoginManager.login(App.get().getCurAct(), 8);
        respond(BBRouteConstant.success());
    }

    /**
     * 展示注销
     */
    private void showLogout() {
        //这里需要传递数据
        String text1 = getParamString("text1");
        String text2 = getParamString("text2");
        // Neither text is checked, so null or empty values reach the dialog unchanged.
        AccountLogoutPao.showLogoutDialog(text1, text2);
        respond(BBRouteConstant.success());
    }

    /**
     * 展示支付界面
     */
    private void showPay() {
        String payPlansId = getParamString("payPlansId");
        String payPlansPrice = getParamString("payPlansPrice");
        String paySuccessTip = getParamString("paySuccessTip");
        String payPlansName = getParamString("payPlansName");
        // payPlansName is not checked and may be empty. The other three must all be non-empty. For
        // example, payPlansId "" gives paramError, and no payment screen opens.
        if (TextUtils.isEmpty(payPlansId) || TextUtils.isEmpty(payPlansPrice) || TextUtils.isEmpty(paySuccessTip)) {
            respond(BBRouteConstant.paramError());
            return;
        }
        // The last two constructor arguments are the fixed values "0" and "APP" for every payment
        // started from this route.
        PurchaseDataBean bean = new PurchaseDataBean(payPlansName, payPlansId, payPlansPrice, paySuccessTip, "0", "APP");
        PayPao.toPay(App.get().getCurAct(), bean);
        respond(BBRouteConstant.success());
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The string from AccountPao is passed back unchanged.
        respondString(AccountPao.getUserInfo());
    }

    /**
     * 获取heaer信息
     */
    private void getHeaderInfo() {
        // getHeaderInfo is called with null, and its string is returned as the reply.
        respondString(NetworkManager.getInstance().getHeaderInfo(null));
    }

    /**
     * 展示隐私协议
     */
    private void showPrivacyAgreement() {
        // A missing isVertical parameter defaults to false, which opens the horizontal page. The
        // boolean from WebAgreementManager becomes the reply.
        boolean isVertical = getParamBoolean("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            respondBoolean(WebAgreementManager.toPrivacyAgreementV(activity));
        } else {
            respondBoolean(WebAgreementManager.toPrivacyAgreementH(activity));
        }
    }

    /**
     * 展示用户协议
     */
    private void showUserAgreement() {
        // This uses the same default and the same choice of page as the privacy agreement, but for
        // the user agreement.
        boolean isVertical = getParamBoolean("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            respondBoolean(WebAgreementManager.toUserAgreementV(activity));
        } else {
            respondBoolean(WebAgreementManager.toUserAgreementH(activity));
        }
    }

    /**
     * 是否登陆
     */
    private void isLogin() {
        // The build type decides which source answers. LY builds ask the account control object,
        // and other builds ask LoginManager.
        if (ApkUtil.isLY()) {
            respondBoolean(Account.getAccountMamaleControl().isLogin());
        } else {
            respondBoolean(LoginManager.isLogin());
        }
    }

    /**
     * 是否是会员
     */
    private void checkPaid() {
        // This handler and the four below it each reply with one boolean from AccountPao. They
        // read no parameters.
        respondBoolean(AccountPao.isPaid());
    }

    /**
     * 是否是超级会员
     */
    private void checkSuperRegularMembers() {
        respondBoolean(AccountPao.isSuperRegularMembers());
    }

    /**
     * 是否是包月会员
     */
    private void checkRegularMembers() {
        respondBoolean(AccountPao.isRegularMembers());
    }

    /**
     * 超级会员是否过期
     */
    private void checkSuperRegularMembersOverdue() {
        respondBoolean(AccountPao.isSuperRegularMembersOverdue());
    }

    /**
     * 包月会员是否过期
     */
    private void checkRegularMembersOverdue() {
        respondBoolean(AccountPao.isRegularMembersOverdue());
    }

    /**
     * 拉取内购商品信息
     */
    private void getSkuDetails() {
        // LY builds load SKU details through ParentCenterPao, and others through AccountPao. The
        // reply is a plain success in both cases and does not contain the details.
        if (ApkUtil.isLY()) {
            ParentCenterPao.getSkuDetails();
        } else {
            AccountPao.getSkuDetails();
        }
        respond(BBRouteConstant.success());
    }

    /**
     * 检查商品是否已购买
     */
    private void checkIsPaid() {
        String productId = getParamString("productId");
        if (TextUtils.isEmpty(productId)) {
            // A missing productId here answers noParam, while showPay and sysInAppOrder answer
            // paramError.
            respond(BBRouteConstant.noParam());
        } else {
            respondBoolean(LyManager.checkIsPaid(productId));
        }
    }

    /**
     * 三方支付
     * 参数
     * productId:商品id
     * money:商品金额
     * dis：描述
     */
    private void thirdPay() {
        String productId = getParamString("productId");
        if (TextUtils.isEmpty(productId)) {
            respond(BBRouteConstant.noParam());
        } else {
            // The LY path sends productId with the "dis" description and ignores money. The other
            // path sends money and ignores dis. Money is not checked, so null or empty values
            // reach PayManager.
            if (ApkUtil.isLY()) {
                LyManager.thirdPay(productId, getParamString("dis"));
            } else {
                String money = getParamString("money");
                PayManager.INSTANCE.pay(productId, money);
            }
            respond(BBRouteConstant.success());
        }
    }

    /**
     * 恢复购买
     */
    private void restorePurchase() {
        // Unlike the other LY-specific actions, this one calls LyManager without checking
        // ApkUtil.isLY().
        LyManager.restorePurchase();
        respond(BBRouteConstant.success());
    }

    /**
     * 游戏中登录
     */
    private void gameToLogin() {
        // Success is sent right after the call, not when login completes.
        LoginManager.gameToLogin();
        respond(BBRouteConstant.success());
    }

    /**
     * 验证登录
     */
    private void checkUser() {
        // The check result goes to LoginGameCallback, not into this route's reply. On success the
        // bean is serialized to JSON with Gson. On error only the message is forwarded and the
        // code is dropped.
        Account.getAccountControl().checkUser(new ICheckUserCallback() {
            @Override
            public void onSuccess(LoginInfoBean bean) {
                LoginGameCallback.INSTANCE.loginSuccess(new Gson().toJson(bean));
            }

            @Override
            public void onError(int code, String message) {
                LoginGameCallback.INSTANCE.loginFail(message);
            }
        });
        // This success reply goes out right after checkUser is started, whether or not either
        // callback has run yet.
        respond(BBRouteConstant.success());
    }

    /**
     * 获取登录信息
     */
    private void getLoginInfo() {
        // The JSON string from Account is returned as given.
        respondString(Account.getLoginInfoJson());
    }

    /**
     * 同步内购订单
     */
    private void sysInAppOrder() {
        String data = getParamString("data");
        if (TextUtils.isEmpty(data)) {
            respond(BBRouteConstant.paramError());
            return;
        }
        // The data parameter must be a JSON array of strings. For example, ["a","b"] becomes a
        // list of two entries. Malformed JSON makes Gson throw JsonSyntaxException, which is not
        // caught here, so no reply is sent.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> orderList = new Gson().fromJson(data, type);
        AccountPao.sysInAppOrder(orderList);
        respond(BBRouteConstant.success());
    }

    /**
     * 登出
     */
    private void loginOut() {
        // LY builds clear stored user data through LyManager, and other builds log out through
        // Account.
        if (ApkUtil.isLY()) {
            LyManager.removeUserData();
        } else {
            Account.loginOut();
        }
        respond(BBRouteConstant.success());
    }
}
