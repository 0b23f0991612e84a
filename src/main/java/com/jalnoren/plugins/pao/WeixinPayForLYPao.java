/*
 * Forwards purchases to the union-run WeChat pay plugin; exit() reports whether get() finds one
 * implementing ILyPay.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.ILyPay;
import com.jalnoren.utils.PluginUtil;

/**
 * 联运微信支付插件的入口
 */
public class WeixinPayForLYPao {

    private static ILyPay get() {
        BasePlugin plugin = PluginUtil.INSTANCE.getPlugin("WeixinPayForLY");
        return plugin instanceof ILyPay ? (ILyPay) plugin : null;
    }

    /** 插件是否存在 */
    public static boolean exit() {
        return get() != null;
    }

    /**
     * Without the plugin the call does nothing, so callers can check exit() first.
     */
    public static void purchase(String goodsId, String goodIdent, String uin, String payMethod, String dis) {
        if (get() != null) {
            get().purchase(goodsId, goodIdent, uin, payMethod, dis);
        }
    }
}
