package com.jalnoren.standin.vendorpay;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IGamePay;

import rx.Observer;

/**
 * Stand-in for the channels' game-pay plugins (HuaweiPay, OppoPay, VivoUnion in plugins.properties;
 * the Xiaomi one is the XiaomiUnion stand-in): a billing service, so every payment ends unpaid.
 */
public class VendorGamePay extends BasePlugin implements IGamePay {
    @Override
    public void pay(String productId, Observer<String> observer) {
        System.out.println("[vendor pay] " + productId + ": not paid");
        observer.onError(new Exception("未支付"));
    }
}
