package com.jalnoren.standin.vendorpay;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.game.callback.LyPayGameCallback;
import com.jalnoren.plugins.interfaces.ILyPay;

/**
 * Stand-in for the LY WeChat and Alipay pay plugins (WeixinPayForLY and AlipayForLY in
 * plugins.properties): a payment service. The payment goes through the vendor pay stand-in, so it
 * ends cancelled, and the game hears the result as the plugin tells it.
 */
public class LyPayPlugin extends BasePlugin implements ILyPay {
    @Override
    public void purchase(String goodsId, String goodIdent, String uin, String payMethod, String dis) {
        VendorPaySdk.pay(App.get().getCurAct(), payMethod, goodsId + "/" + goodIdent + " for " + uin, null, (code, message) ->
                LyPayGameCallback.INSTANCE.callPay(code == VendorPaySdk.PAID ? "1" : code == VendorPaySdk.CANCELLED ? "2" : "0", message, goodIdent));
    }
}
