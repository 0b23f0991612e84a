package com.ralbetec.jalnoren.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalnoren.app.App;
import com.jalnoren.managers.LyManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugin.pay.PayActivity;
import com.jalnoren.plugin.shanyan.activity.OneKeyLoginActivity;
import com.jalnoren.standin.AccountEndpoints;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayRouteTest {
    /**
     * The routes here return booleans as the text true or false.
     */
    private static String data(AppDriver app, String request) {
        return PayApp.route(app, request).get("data").getAsString();
    }

    /**
     * 1 means the request was taken; the purchase tests also see -1 and -2 for requests refused at
     * once.
     */
    private static int code(AppDriver app, String request) {
        return PayApp.route(app, request).get("code").getAsInt();
    }

    @After
    public void notLy() {
        // IS_LY sits in the shared app meta-data, so without this a test that turned it on would
        // leave later tests on LY.
        App.getMetaData().putBoolean("IS_LY", false);
    }

    @Test
    public void sessionRoutesAnswerFromTheAccount() {
        AppDriver app = PayApp.start(null);
        // When logged out, isLogin gives the text false and getUserInfo an empty string.
        assertEquals("false", data(app, "isLogin"));
        assertEquals("", data(app, "getUserInfo"));
        // showLogin opens the one-key login screen; back closes it before the SMS login.
        assertEquals(1, code(app, "showLogin"));
        assertTrue(app.top() instanceof OneKeyLoginActivity);
        app.back();
        PayApp.login(app, "13900000611");
        assertEquals("true", data(app, "isLogin"));
        assertTrue(data(app, "getUserInfo").contains("\"phone\":\"13900000611\""));
        assertTrue(data(app, "getLoginInfo").contains("13900000611"));
        assertTrue(data(app, "getHeaderInfo").contains("\"package\":\"com.ralbetec.jalnoren\""));
        // checkUser answers 1 at once and later sends the user to the game through the info-change
        // callback.
        assertEquals(1, code(app, "checkUser"));
        PayApp.until(app, () -> PayApp.lastGameCall("PARENT_CENTER_USER_INFO_CHANGE_CALLBACK").contains("13900000611"));
        // text1 sets the logout dialog's title; with no query, the default title shows.
        assertEquals(1, code(app, "showLogout?text1=要退出吗&text2=退出"));
        assertTrue(app.screen().contains("#titleTv 要退出吗"));
        app.back();
        assertEquals(1, code(app, "showLogout"));
        assertTrue(app.screen().contains("#titleTv 确定要退出登录吗？"));
        app.back();
        // isVertical=1 opens the user agreement page, and the route answers true.
        assertEquals("true", data(app, "showUserAgreement?isVertical=1"));
        assertEquals("用户服务协议", ((TextView) app.find("agreement_title")).getText().toString());
        app.back();
        // loginOut ends the session, after which login opens the one-key screen like showLogin.
        assertEquals(1, code(app, "loginOut"));
        assertEquals("false", data(app, "isLogin"));
        assertEquals(1, code(app, "login"));
        assertTrue(app.top() instanceof OneKeyLoginActivity);
    }

    @Test
    public void membershipRoutesAnswerFromTheAccountsVips() {
        AppDriver app = PayApp.start("13900000612");
        assertEquals("false", data(app, "isMembers"));
        // A vip entry with vip_type 1 and is_pay 1, followed by a refresh, makes isMembers true
        // and, of the four routes below, only isRegularMembers.
        AccountEndpoints.USERS.get("13900000612").vips.add(JsonParser.parseString(
                "{\"vip_type\":\"1\",\"is_pay\":\"1\",\"vip_start_time\":\"0\",\"vip_end_time\":\"0\"}"));
        Account.updateUser();
        // The refresh is asynchronous, so the test waits for the route's answer to change.
        PayApp.until(app, () -> data(app, "isMembers").equals("true"));
        assertEquals("true false false false", data(app, "isRegularMembers") + " " + data(app, "isRegularMembersOverdue")
                + " " + data(app, "isSuperRegularMembers") + " " + data(app, "isSuperRegularMembersOverdue"));
    }

    @Test
    public void purchaseRoutesCheckTheirParametersAndAnswerLater() {
        AppDriver app = PayApp.start(null);
        // When logged out, showPay with a plan id and price gives -1, thirdPay and checkIsPaid
        // without productId give -2, and sysInAppOrder without data gives -1.
        assertEquals(-1, code(app, "showPay?payPlansId=vip_year&payPlansPrice=98"));
        assertEquals(-2, code(app, "thirdPay?money=6"));
        assertEquals(-2, code(app, "checkIsPaid"));
        assertEquals(-1, code(app, "sysInAppOrder"));
        // A thirdPay with a productId is taken even when logged out, but the game then gets pay
        // code 3 for that product.
        assertEquals(1, code(app, "thirdPay?productId=vip_month&money=6"));
        assertTrue(PayApp.lastGameCall("PARENT_CENTER_PAY_CALLBACK").contains("{\"code\":\"3\",\"data\":\"vip_month\",\"info\":\"\"}"));

        PayApp.login(app, "13900000613");
        // When logged in, showPay opens PayActivity with payPlansName as the title and the price
        // shown.
        assertEquals(1, code(app, "showPay?payPlansId=vip_year&payPlansPrice=98&paySuccessTip=谢谢&payPlansName=年卡"));
        assertTrue(app.top() instanceof PayActivity);
        assertTrue(app.screen().contains("#pay_title 年卡\n  #pay_price 价格：98"));
        // Closing the page reports code 2 for the plan id.
        app.tap("pay_close");
        assertTrue(PayApp.lastGameCall("PARENT_CENTER_PAY_CALLBACK").contains("{\"code\":\"2\",\"data\":\"vip_year\",\"info\":\"\"}"));
        // thirdPay opens the same page; with no name given, the product id is the title and money
        // is the price.
        assertEquals(1, code(app, "thirdPay?productId=vip_month&money=6"));
        assertTrue(app.screen().contains("#pay_title vip_month\n  #pay_price 价格：6"));
        app.back();

        assertEquals(1, code(app, "getSkuDetails"));
        // getSkuDetails answers later through its own callback, whose list includes ident 01004.
        PayApp.until(app, () -> PayApp.lastGameCall("PARENT_CENTER_GET_SKU_DETAILS_CALLBACK").contains("\"ident\":\"01004\""));
        // Once 01002 is marked as bought for the user, sysInAppOrder reports code 1, yet
        // checkIsPaid for it still gives false.
        AccountEndpoints.USERS.get("13900000613").inApp.add("01002");
        assertEquals(1, code(app, "sysInAppOrder?data=[\"01002\"]"));
        PayApp.until(app, () -> PayApp.lastGameCall("PARENT_CENTER_SYS_IN_APP_ORDER_CALLBACK").contains("\"code\":\"1\""));
        assertEquals("false", data(app, "checkIsPaid?productId=01002"));
    }

    @Test
    public void lyPurchaseAsksForLoginFirstThenRestoresThePaidGoods() {
        AppDriver app = PayApp.start(null);
        // Set after start, so the app starts as usual and only the routes below take the LY path.
        App.getMetaData().putBoolean("IS_LY", true);
        // On LY and logged out, thirdPay opens the SMS code login; backing out ends the purchase
        // with resultCode 2, and restorePurchase does the same.
        assertEquals(1, code(app, "thirdPay?productId=ly_0002&dis=0"));
        PayApp.until(app, () -> app.screen().contains("验证码登录"));
        app.back();
        assertTrue(PayApp.lastGameCall("PURCHASE_PAY_CALLBACK").contains("{\"resultCode\":\"2\",\"errMsg\":\"\",\"goodsIDs\":[\"ly_0002\"]}"));
        assertEquals(1, code(app, "restorePurchase"));
        PayApp.until(app, () -> app.screen().contains("验证码登录"));
        app.back();
        assertTrue(PayApp.lastGameCall("PURCHASE_RESTORE_CALLBACK").contains("{\"resultCode\":\"2\",\"errMsg\":\"\"}"));

        PayApp.lyLogin(app, "13900000614");
        assertEquals("true", data(app, "isLogin"));
        // With the LY user owning ly_0002, restore reports resultCode 1 with that id and
        // checkIsPaid gives true.
        AccountEndpoints.LY_USERS.get("13900000614").paid.put("ly_0002", "1");
        assertEquals(1, code(app, "restorePurchase"));
        PayApp.until(app, () -> PayApp.lastGameCall("PURCHASE_RESTORE_CALLBACK").contains("{\"resultCode\":\"1\",\"errMsg\":\"\",\"goodsIDs\":[\"ly_0002\"]}"));
        assertEquals("true", data(app, "checkIsPaid?productId=ly_0002"));
        // loginOut also ends the LY session.
        assertEquals(1, code(app, "loginOut"));
        assertEquals("false", data(app, "isLogin"));
    }

    @Test
    public void lyPayAgreementIsTheIssuedPlatformsPayPage() {
        AppDriver app = PayApp.start(null);
        App.getMetaData().putBoolean("IS_LY", true);
        PluginManager.get().getPlugins().get("plugin_Agreement").initModule(); // the LY build's agreement part, as its start makes it
        // Called while logged out, it returns true; after the LY login, the agreement screen is on
        // top with no page loaded in its WebView.
        assertTrue(WebAgreementManager.showPayAgreement(app.top(), "999"));
        PayApp.lyLogin(app, "13900000616");
        assertTrue(app.top() instanceof AgreementTitleActivity);
        assertNull(AppDriver.web((WebView) app.find("agreement_web")));
        app.back();
        // The LY pay dialog shows 12 as the price, and its agreement link opens the page marked
        // 付费协议 v1.
        assertEquals(1, code(app, "thirdPay?productId=ly_0002&dis=0"));
        PayApp.until(app, () -> app.screen().contains("#tv_money 12"));
        app.tap("tv_privacy_agreement");
        PayApp.until(app, () -> app.top() instanceof AgreementTitleActivity
                && String.valueOf(AppDriver.web((WebView) app.find("agreement_web"))).contains("付费协议 v1"));
    }

    @Test
    public void lyFacadeAnswersFromTheLyAccount() {
        AppDriver app = PayApp.start(null);
        // LyManager starts logged out, since start(null) makes no LY login.
        assertFalse(LyManager.isLogin());
        PayApp.lyLogin(app, "13900000615");
        AccountEndpoints.LY_USERS.get("13900000615").paid.put("ly_0002", "1");
        // Gathers the results of three asynchronous calls, checkUser, sku details and contact
        // info; the waits count them.
        List<Object> got = new java.util.ArrayList<>();
        LyManager.checkUser().subscribe(got::add);
        PayApp.until(app, () -> !got.isEmpty());
        assertEquals("13900000615", LyManager.getUserInfo().getPhone());
        assertTrue(LyManager.getLoginInfoJson().contains("13900000615"));
        assertTrue(LyManager.hasPay("ly_0002") && LyManager.checkIsPaid("ly_0002"));
        assertFalse(LyManager.hasSetPassword());
        // The platform info carries the same id as getPlatformId, and the device list holds one
        // device.
        assertEquals(LyManager.getPlatformId(), LyManager.getPlatformInfo().getPlatform_id());
        assertEquals(1, LyManager.getDeviceList().size());
        LyManager.getSkuDetails().subscribe(got::add);
        LyManager.getContactInfoDataBean().subscribe(got::add);
        PayApp.until(app, () -> got.size() == 3);
        assertEquals("英语课", LyManager.getProductDetail("ly_0002").getGood_name());
        // Opens the set-password dialog directly on the given activity.
        LyManager.showSetupPasswordDialog(app.top());
        app.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // removeUserData alone is enough to log the LY user out.
        LyManager.removeUserData();
        assertFalse(LyManager.isLogin());
    }
}
