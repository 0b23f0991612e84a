/*
 * Extends IPayCallback so that several QR codes, each paired with its pay type, arrive together.
 */
package com.ralbetec.jalnoren.pay.http;

import android.util.Pair;

import com.ralbetec.jalnoren.pay.PayType;

import java.util.List;

public interface IPayQrcodeCallback extends IPayCallback {
    void onQrcode(List<Pair<PayType, String>> qrcodes);
}
