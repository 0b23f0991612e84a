package com.jalnoren.standin.vendorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vendor payment SDKs behind JalnoRenPay (Alipay, Xiaomi, OPPO, vivo, Huawei) and
 * behind the LY WeChat and Alipay pay plugins: a billing service, so the payer always backs out and
 * every payment ends cancelled (FAILED when a test sets it). Only test code may set answer to PAID.
 */
public final class VendorPaySdk {
    public static final int PAID = 0;
    public static final int FAILED = -1;
    public static final int CANCELLED = -2;
    public static int answer = CANCELLED;

    public interface Listener {
        void onResult(int code, String message);
    }

    /** Answers later on the main thread, as the SDKs do once their own pay screen closes. */
    public static void pay(Activity activity, String vendor, String order, Object params, Listener listener) {
        int code = answer;
        String message = code == PAID ? "" : code == CANCELLED ? "用户取消" : "支付失败";
        System.out.println("[vendor pay] " + vendor + " " + order + ": " + (code == PAID ? "paid" : message));
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(code, message));
    }
}
