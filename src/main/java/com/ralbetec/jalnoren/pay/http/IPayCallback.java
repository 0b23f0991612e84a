/*
 * Receives a payment's outcomes: client success, cancel or a coded failure, a QR code to show, and
 * server confirmation.
 */
package com.ralbetec.jalnoren.pay.http;

import com.ralbetec.jalnoren.pay.PayType;

public interface IPayCallback {
    void onSuccess();

    void onQrcode(PayType type, String qrcode);

    void onCancel();

    void onFail(int code, String msg);

    void onServerSuccess();

    void onServerFail(String msg);
}
