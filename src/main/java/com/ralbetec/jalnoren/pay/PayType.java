/*
 * Lists the payment methods, each with an index and a display title. Static helpers look up a
 * title by index, choose between HUAWEI and HUAWEI_HMS for a device, and sort types into SDK,
 * QR-code and GOOGLE-or-HUAWEI_HMS groups.
 */
package com.ralbetec.jalnoren.pay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付方式，index 与服务端渠道表的顺序一致
 */
public enum PayType {
    ALIPAY(0, "支付宝"), WECHAT(1, "微信支付"), XIAOMI(2, "小米支付"), OPPO(3, "OPPO支付"), VIVO(4, "vivo支付"),
    HUAWEI(5, "华为支付"), HUAWEI_HMS(6, "华为应用内支付"), GOOGLE(7, "Google Play"), WECAHT_QRCODE(8, "微信扫码支付"),
    ALI_QRCODE(9, "支付宝扫码支付"), WECHAT_APPLET(10, "微信小程序支付");

    private final int index;
    private final String title;

    PayType(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Linear search over values(). getName(10) returns WECHAT_APPLET's title, and getName(11),
     * which matches no type, returns an empty string.
     */
    public static String getName(int index) {
        for (PayType type : values()) {
            if (type.index == index) {
                return type.title;
            }
        }
        return "";
    }

    /** 装有 HMS Core 的设备走应用内支付，否则走华为支付 */
    public static PayType getHuaweiPayType(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when com.huawei.hwid is not installed,
            // which selects HUAWEI.
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return HUAWEI_HMS;
        } catch (PackageManager.NameNotFoundException e) {
            return HUAWEI;
        }
    }

    public static boolean isCommonSDKPay(PayType type) {
        return type == ALIPAY || type == WECHAT || type == XIAOMI || type == OPPO || type == VIVO || type == HUAWEI || type == WECHAT_APPLET;
    }

    public static boolean isQrcodePay(PayType type) {
        return type == WECAHT_QRCODE || type == ALI_QRCODE;
    }

    public static boolean isGoogleOrHuaweiPay(PayType type) {
        return type == GOOGLE || type == HUAWEI_HMS;
    }
}
