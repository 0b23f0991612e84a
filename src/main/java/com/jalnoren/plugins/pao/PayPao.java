/*
 * Forwards pay and subscription calls to the Pay plugin, skipping them when it is missing or is
 * not an IPay.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.plugins.interfaces.IPay;
import com.jalnoren.utils.PluginUtil;

/**
 * 支付插件的入口
 */
public class PayPao {

    private static IPay get() {
        BasePlugin plugin = PluginUtil.INSTANCE.getPlugin("Pay");
        return plugin instanceof IPay ? (IPay) plugin : null;
    }

    public static boolean hasPayPlugin() {
        // Tests registration only, so it is true for any plugin under "Pay", even one that get()
        // rejects as not IPay.
        return PluginUtil.INSTANCE.getPlugin("Pay") != null;
    }

    public static void toPay(Activity activity, PurchaseDataBean bean) {
        if (get() != null) {
            get().toPay(activity, bean);
        }
    }

    public static void gotoSubscribeDetail(Activity activity, String source, PurchaseDataBean bean) {
        if (get() != null) {
            get().gotoSubscribeDetail(activity, source, bean);
        }
    }
}
