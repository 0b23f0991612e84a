/*
 * Robolectric tests of the pay flow, each starting logged in with its own phone number. Most open
 * the pay page for a year membership, tap a channel and check the status text, the order recorded
 * in PayEndpoints.ORDERS, the /v1/pay/query requests logged under JalnoRenPay and the
 * PARENT_CENTER_PAY_CALLBACK sent to the game. VendorPaySdk.answer is static and shared: a test
 * may set it to PAID, and the @After method puts it back to CANCELLED. Orders and offered channels
 * live in PayEndpoints' static collections, so a test that edits CHANNELS restores them itself.
 */
package com.ralbetec.jalnoren.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.jalnoren.app.App;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.standin.PayEndpoints;
import com.jalnoren.standin.vendorpay.VendorPaySdk;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.Main;
import com.ralbetec.jalnoren.account.base.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * In these tests the callback's code is 1 after a paid order, 2 after a cancel and 0 after a
     * failure.
     */
    private static final String RESULT = "PARENT_CENTER_PAY_CALLBACK";

    private static AppDriver payPage(String phone) {
        AppDriver app = PayApp.start(phone);
        App.get().debug = true;
        // The fourth value is the success tip: once the order is paid it becomes the status and
        // the callback's info.
        PayPao.toPay(App.get().getCurAct(), new PurchaseDataBean("年卡", "vip_year", "98", "欢迎成为会员", "0", "APP"));
        return app.idle();
    }

    private static String status(AppDriver app) {
        return text(app, "pay_status");
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @After
    public void unpaid() {
        // Without this reset, a PAID answer set by one test would carry over into the next, since
        // answer is static.
        VendorPaySdk.answer = VendorPaySdk.CANCELLED;
    }

    @Test
    public void sdkPaymentsEndCancelledOrFailed() {
        AppDriver app = payPage("13900000601");
        // With the default CANCELLED answer, the SDK payment ends as cancelled within the 500 ms
        // advanced.
        app.tap("支付宝").advance(500);
        assertEquals("支付已取消", status(app));
        PayEndpoints.Order order = lastOrder();
        // The recorded order holds the product id, price, the Alipay channel and the logged-in
        // account id.
        assertEquals("vip_year 98 Alipay " + Account.getAccountId(), order.product + " " + order.price + " " + order.payType + " " + order.account);
        assertTrue(PayApp.lastGameCall(RESULT).contains("{\"code\":\"2\",\"data\":\"vip_year\",\"info\":\"\"}"));
        assertTrue(logs("AiolosAnalysis").contains("RB2EA1017_1ECC_4576_922B_6AD521E05892 ALIPAY"));
        assertTrue(logs("JalnoRenPay").stream().anyMatch(l -> l.startsWith("Heads decode commonHeaderData: {\"package\"")));

        app.tap("微信支付").advance(500);
        // The WeChat tap fails, with -5 in the status, and the game gets code 0 instead of the
        // cancel code 2.
        assertEquals("支付失败（-5）未安装微信", status(app));
        assertTrue(PayApp.lastGameCall(RESULT).contains("\"code\":\"0\""));
    }

    @Test
    public void aPaidSdkResultIsConfirmedWithTheServer() {
        AppDriver app = payPage("13900000602");
        VendorPaySdk.answer = VendorPaySdk.PAID;
        app.tap("支付宝");
        // A PAID answer from the SDK is checked with the server; while the order stays unpaid, the
        // status ends as unpaid and the game gets code 0.
        PayApp.until(app, () -> status(app).equals("订单未支付：unpaid"));
        // Three queries are made before the page gives up on the unpaid order.
        assertEquals(3, logs("JalnoRenPay").stream().filter(l -> l.endsWith("/v1/pay/query")).count());
        assertTrue(PayApp.lastGameCall(RESULT).contains("\"code\":\"0\""));

        app.tap("支付宝");
        // Marking the order paid right after the tap lets a later query see it as paid, giving the
        // tip as status and code 1.
        lastOrder().paid = true;
        PayApp.until(app, () -> status(app).equals("欢迎成为会员"));
        assertTrue(PayApp.lastGameCall(RESULT).contains("{\"code\":\"1\",\"data\":\"vip_year\",\"info\":\"欢迎成为会员\"}"));
    }

    @Test
    public void aQrcodeIsShownThenPolledUntilPayingGivesUp() throws Exception {
        AppDriver app = payPage("13900000603");
        app.tap("支付宝扫码");
        PayApp.until(app, () -> status(app).equals("请扫码支付"));
        assertEquals("支付宝扫码支付\njalnoren-pay://AliPrepay/" + lastOrder().id, qrcodes(app));
        // Advances up to 30 steps of 5 s, 150 s of app time, until polling gives up.
        for (int i = 0; i < 30 && !status(app).startsWith("订单未支付"); i++) app.advance(5000);
        // Polling stops after 20 queries of the unpaid order.
        assertEquals(20, logs("JalnoRenPay").stream().filter(l -> l.endsWith("/v1/pay/query")).count());
        assertTrue(PayApp.lastGameCall(RESULT).contains("\"code\":\"0\""));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void qrcodesOfBothChannelsShowTogetherFailTogetherAndClosingCancels() throws Exception {
        AppDriver app = payPage("13900000604");
        // Copy of the offered channels so they can be put back after the failure case.
        List<String[]> offered = new ArrayList<>(PayEndpoints.CHANNELS);
        // With both QR channels missing, the combined scan payment fails with (2) param error.
        PayEndpoints.CHANNELS.removeIf(c -> c[0].equals("AliPrepay") || c[0].equals("WechatNativePay"));
        app.tap("扫码支付");
        PayApp.until(app, () -> status(app).equals("支付失败（2）param error"));
        PayEndpoints.CHANNELS.clear();
        PayEndpoints.CHANNELS.addAll(offered);
        app.tap("扫码支付");
        PayApp.until(app, () -> status(app).equals("请扫码支付"));
        String shown = qrcodes(app);
        assertTrue(shown, shown.contains("支付宝扫码支付\njalnoren-pay://AliPrepay/"));
        assertTrue(shown, shown.contains("微信扫码支付\njalnoren-pay://WechatNativePay/"));
        app.tap("pay_close");
        // Closing the page cancels, with code 2 to the game, and returns to Main.
        PayApp.until(app, () -> PayApp.lastGameCall(RESULT).contains("\"code\":\"2\""));
        assertTrue(app.top() instanceof Main);
    }

    @Test
    public void subscribeDetailRestoresTheAccountsPaidProducts() {
        AppDriver app = PayApp.start("13900000605");
        PayPao.gotoSubscribeDetail(App.get().getCurAct(), "家长中心", null);
        app.idle().tap("恢复购买");
        // A fresh account has no paid orders, so restore finds nothing.
        PayApp.until(app, () -> status(app).equals("没有可恢复的购买"));
        PayEndpoints.Order order = new PayEndpoints.Order();
        order.account = Account.getAccountId();
        order.product = "vip_month";
        order.paid = true;
        // A paid order for this account, under a key the test picks, is what restore finds next.
        PayEndpoints.ORDERS.put("paid-by-test", order);
        app.tap("恢复购买");
        PayApp.until(app, () -> status(app).equals("已恢复：vip_month"));
        // After the restore, the title and member text still show no active membership.
        assertEquals("会员订阅 未开通会员", text(app, "pay_title") + " " + text(app, "pay_member"));
    }

    private static PayEndpoints.Order lastOrder() {
        // Keeps the last value in ORDERS' iteration order; get throws NoSuchElementException when
        // there are no orders.
        return PayEndpoints.ORDERS.values().stream().reduce((a, b) -> b).get();
    }

    /** Each QR code shown whole on screen: its channel's name and what a scanner reads from the drawn image. */
    private static String qrcodes(AppDriver app) throws Exception {
        StringBuilder shown = new StringBuilder();
        ViewGroup box = (ViewGroup) app.find("pay_qrcode");
        for (int i = 0; i < box.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) box.getChildAt(i);
            View image = cell.getChildAt(1);
            Rect seen = new Rect();
            // Fails unless the image is on screen at its full height, since a cut-off code would
            // not decode.
            assertTrue(image.getGlobalVisibleRect(seen) && seen.height() == image.getHeight());
            Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            // Draws the view into a bitmap and decodes it with ZXing, so the test reads what the
            // image actually encodes.
            image.draw(new Canvas(drawn));
            int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
            drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
            String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels)))).getText();
            // The cell's first child is the channel name and its second the image; each entry is
            // the name, a newline, then the decoded text.
            shown.append(((TextView) cell.getChildAt(0)).getText()).append('\n').append(code).append('\n');
        }
        return shown.toString().trim();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
