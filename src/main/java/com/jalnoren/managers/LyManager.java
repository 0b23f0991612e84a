/*
 * Exposes the account and purchase features as static calls. Each call looks up the current
 * IAccountMamaleControl from Account and does not cache it, so the class keeps no state of its
 * own. Most methods pass straight through, while hasPay and hasSetPassword add null checks over
 * the returned data. restorePurchase and thirdPay post their work through UIUtil.postTaskSafely
 * and then branch on isLogin. A logged-in user goes straight to the check or the payment;
 * otherwise a login is started on the current activity and its listener reports a status code to
 * LyPayGameCallback.
 */
package com.jalnoren.managers;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.game.callback.LyPayGameCallback;
import com.jalnoren.net.observer.BaseObserver;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleControl;
import com.ralbetec.jalnoren.account.base.interfaces.ILogin;
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener;
import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean;
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean;
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean;
import com.ralbetec.jalnoren.account.base.model.LyPlatformInfoDataBean;
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class LyManager {

    /**
     * 是否已支付
     *
     * @param product_id 商品id
     */
    public static boolean checkIsPaid(String product_id) {
        return getControl().checkIsPaid(product_id);
    }

    /**
     * 查询授权
     */
    public static Observable<LyLoginInfoDataBean> checkUser() {
        return getControl().checkUser();
    }


    /**
     * 客服中心参数
     */
    public static Observable<LyContactInfoDataBean> getContactInfoDataBean() {
        return getControl().getContactInfoDataBean();
    }

    /**
     * Every other method goes through this lookup, so whatever control Account returns at call
     * time is the one used.
     */
    public static IAccountMamaleControl getControl() {
        return Account.getAccountMamaleControl();
    }

    /**
     * 获取已登录设备列表
     */
    public static List<LyOnlineDeviceDataBean> getDeviceList() {
        return getControl().getDeviceList();
    }

    /**
     * 获取登录相关参数
     */
    public static String getLoginInfoJson() {
        return getControl().getLoginInfoJson();
    }

    /**
     * 获取发行平台id
     */
    public static String getPlatformId() {
        return getControl().getPlatformId();
    }

    /**
     * 获取发行平台信息
     */
    public static LyPlatformInfoDataBean getPlatformInfo() {
        return getControl().getPlatformInfo();
    }

    /**
     * 根据 ProductID 获取商品详情
     */
    public static LyGoodsListDataBean getProductDetail(String prodDetailId) {
        return getControl().getProductDetail(prodDetailId);
    }

    /**
     * 获取商品详情列表
     */
    public static Observable<List<LyGoodsListDataBean>> getSkuDetails() {
        return getControl().getSkuDetails();
    }

    /**
     * 获取用户信息
     */
    public static LyUserInfoBean getUserInfo() {
        return getControl().getUserInfo();
    }

    /**
     * 是否购买商品
     *
     * @param skuDetailId 商品id
     */
    public static boolean hasPay(String skuDetailId) {
        // Reads the pay list directly from Account, which is the same source getControl uses.
        List<LyPayStatusBean> payList = Account.getAccountMamaleControl().getPayList();
        // A null or empty list yields false. Only the first entry is examined, so a matching
        // purchase further down the list is not seen.
        if (payList != null && payList.size() > 0) {
            LyPayStatusBean lyPayStatusBean = payList.get(0);
            // Both fields must match: for example, an entry with good_ident "A" and status "1"
            // gives true for skuDetailId "A", but false for "B" or when status is "0".
            if (TextUtils.equals(lyPayStatusBean.getGood_ident(), skuDetailId) && TextUtils.equals(lyPayStatusBean.getStatus(), "1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否设置密码
     */
    public static boolean hasSetPassword() {
        LyUserInfoBean userInfo = getControl().getUserInfo();
        // With no user info loaded, the answer defaults to false.
        if (userInfo != null) {
            return userInfo.hasSetPassword();
        }
        return false;
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        return getControl().isLogin();
    }

    /**
     * setLy(true) marks the login before it is returned; the caller still has to attach a listener
     * and call start(), as restorePurchase and thirdPay do.
     */
    public static ILogin login(Context activity) {
        return Account.login(activity).setLy(true);
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        getControl().loginOut();
    }

    /**
     * 删除游戏存档相关数据
     */
    public static void removeUserData() {
        getControl().removeUserData();
    }

    /**
     * 恢复购买
     */
    public static void restorePurchase() {
        // The whole flow runs inside a task posted through UIUtil.postTaskSafely, so callers get
        // no result back and learn the outcome only through LyPayGameCallback.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // When already logged in, checkUser is subscribed to, and the restore result is
                // reported once it answers.
                if (isLogin()) {
                    checkUser().subscribe(new BaseObserver<LyLoginInfoDataBean>() {
                        @Override
                        public void onError(@NotNull Throwable e) {
                            // Reports "0" together with the error text. Appending "" turns a null
                            // message into the string "null", never a null reference.
                            LyPayGameCallback.INSTANCE.callRestorePurchase("0", e.getMessage() + "", Account.getAccountMamaleControl().getPayList());
                        }

                        @Override
                        public void onNext(LyLoginInfoDataBean loginInfoDataBean) {
                            // The pay list is read when the callback fires, so it reflects
                            // whatever checkUser has just refreshed.
                            LyPayGameCallback.INSTANCE.callRestorePurchase("1", "", Account.getAccountMamaleControl().getPayList());
                        }
                    });
                } else {
                    // Clears the current pay product id before logging in, so the login flow does
                    // not treat this as a purchase of a leftover product.
                    setCurrentPayProductId("");
                    login(App.get().getCurAct()).setLoginListener(new ILoginListener() {
                        @Override
                        public void onLoginStart() {
                        }

                        @Override
                        public void onLoginEnd() {
                        }

                        @Override
                        public void onLoginSuccess() {
                            // A successful login reports "1" along with the pay list as it stands
                            // after login.
                            LyPayGameCallback.INSTANCE.callRestorePurchase("1", "", Account.getAccountMamaleControl().getPayList());
                        }

                        @Override
                        public void onLoginCancel() {
                            // A cancelled login reports "2"; onLoginStart and onLoginEnd are left
                            // empty and report nothing.
                            LyPayGameCallback.INSTANCE.callRestorePurchase("2", "", Account.getAccountMamaleControl().getPayList());
                        }
                    }).start();

                }
            }
        });

    }

    /**
     * 设置当前支付产品id
     *
     * @param productId 商品id
     */
    public static void setCurrentPayProductId(String productId) {
        getControl().setCurrentPayProductId(productId);
    }

    /**
     * 展示登出弹窗
     */
    public static void showLogoutDialog(Context activity) {
        getControl().showLogoutDialog(activity);
    }

    /**
     * 展示修改密码弹窗
     */
    public static void showModifyPasswordDialog(Context activity) {
        getControl().showModifyPasswordDialog(activity);
    }

    /**
     * 展示设置密码弹窗
     */
    public static void showSetupPasswordDialog(Context activity) {
        getControl().showSetupPasswordDialog(activity);
    }

    /**
     * 第三方支付，未登录时先登录
     *
     * @param productId 正在购买的商品ID
     */
    public static void thirdPay(String productId, String source) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // The product id is recorded before the login check, so it is already set whether
                // payment starts now or a login runs first.
                setCurrentPayProductId(productId);
                // Logged-in users go directly to ParentCenterPao.toPayMethod with the product id
                // and source.
                if (isLogin()) {
                    //走支付接口
                    ParentCenterPao.toPayMethod(productId, source);
                } else {
                    login(App.get().getCurAct()).setLoginListener(new ILoginListener() {
                        @Override
                        public void onLoginStart() {
                        }

                        @Override
                        public void onLoginEnd() {
                        }

                        @Override
                        public void onLoginSuccess() {
                            // After a login, payment is not started here. If the fresh pay list
                            // already shows the product as bought, "1" is reported; otherwise "5"
                            // is reported.
                            if (hasPay(productId)) {
                                LyPayGameCallback.INSTANCE.callPay("1", "", productId);
                            } else {
                                LyPayGameCallback.INSTANCE.callPay("5", "", productId);
                            }
                        }

                        @Override
                        public void onLoginCancel() {
                            // A cancelled login reports "2" for this product.
                            LyPayGameCallback.INSTANCE.callPay("2", "", productId);
                        }
                    }).start();
                }
            }
        });
    }

}
