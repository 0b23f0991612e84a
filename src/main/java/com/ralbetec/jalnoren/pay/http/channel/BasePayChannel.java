/*
 * Defines the abstract contract each payment backend implements (listing channels, submitting,
 * paying, querying and cancelling orders, restoring purchases, and supplying per-type parameters),
 * plus shared helpers. resolvePayType turns the server's channel and payType string pair into a
 * PayType, and getChannelName falls back to the PayType's own name. The config field stays null
 * until setConfig is called.
 */
package com.ralbetec.jalnoren.pay.http.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IRestorePurchaseCallback;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.PayHttpConfig;
import com.ralbetec.jalnoren.pay.http.payflow.ResultCallback;
import com.ralbetec.jalnoren.pay.internal.AbstractPayParams;

import java.util.Map;

public abstract class BasePayChannel {
    /**
     * The name strings are protected and not final, so a subclass can replace them; resolvePayType
     * always compares against their current values.
     */
    protected String integratePayName = "IntegratePay";
    protected String wechatPayName = "WechatPay";
    protected String wechatAppletPayName = "WechatAppletPay";
    protected String alipayName = "Alipay";
    protected String miPayName = "MiPay";
    protected String oppoPayName = "OppoPay";
    protected String vivoPayName = "VivoPay";
    protected String huaweiPayName = "HuaweiPay";
    protected String aliPrepayName = "AliPrepay";
    protected String wechatNativePayName = "WechatNativePay";

    protected PayHttpConfig config = null;

    public abstract void getChannels(Context context, IGetChannelCallback callback);

    public abstract void submitOrder(Activity activity, String args, ResultCallback<String> callback);

    public abstract void pay(Activity activity, PayBean pay, PayType type, ResultCallback<Map<String, String>> callback);

    public abstract void query(Activity activity, String orderNo, ResultCallback<String> callback);

    public abstract void cancelOrder(Activity activity, String orderNo, ResultCallback<String> callback) ;

    public abstract void restorePurchase(Activity activity, PayType type, IRestorePurchaseCallback callback);

    public abstract Map<PayType, AbstractPayParams> getPayParams(PayType payType);


    /**
     * Returns null when no pair matches, including when channel or payType is null, because the
     * name field is the receiver of equals. Direct channels need both strings equal to the same
     * name, while the four vendor types need channel "IntegratePay". For example, channel
     * "IntegratePay" with payType "MiPay" gives XIAOMI, but channel "MiPay" with payType "MiPay"
     * gives null.
     */
    public PayType resolvePayType(Context context, String channel, String payType) {
        PayType type = null;
        if (alipayName.equals(channel) && alipayName.equals(payType)) {
            type = PayType.ALIPAY;
        } else if (wechatPayName.equals(channel) && wechatPayName.equals(payType)) {
            type = PayType.WECHAT;
        } else if (integratePayName.equals(channel) && huaweiPayName.equals(payType)) {
            // Huawei is the only case whose result depends on the context, which is passed to
            // PayType.getHuaweiPayType.
            type = PayType.getHuaweiPayType(context);
        } else if (integratePayName.equals(channel) && miPayName.equals(payType)) {
            type = PayType.XIAOMI;
        } else if (integratePayName.equals(channel) && oppoPayName.equals(payType)) {
            type = PayType.OPPO;
        } else if (integratePayName.equals(channel) && vivoPayName.equals(payType)){
            type = PayType.VIVO;
        }else if (wechatNativePayName.equals(channel) && wechatNativePayName.equals(payType)) {
            //微信二维码
            type = PayType.WECAHT_QRCODE;
        } else if (aliPrepayName.equals(channel) && aliPrepayName.equals(payType)) {
            //支付宝二维码
            type = PayType.ALI_QRCODE;
        } else if (wechatAppletPayName.equals(channel) && wechatAppletPayName.equals(payType)) {
            type = PayType.WECHAT_APPLET;
        }
        return type;
    }


    /**
     * A non-empty name wins. On null or "" the name comes from PayType.getName of the type's
     * index, so payType must not be null in that case.
     */
    public String getChannelName(PayType payType, String name) {
        if (TextUtils.isEmpty(name)) {
            return PayType.getName(payType.getIndex());
        }
        return name;
    }

    public void setConfig(PayHttpConfig config) {
        this.config = config;
    }
}
