package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IParentCenter;
import com.jalnoren.utils.PluginUtil;

/**
 * 家长中心插件的入口
 */
public class ParentCenterPao {

    private static IParentCenter get() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("ParentCenter");
        return plugin instanceof IParentCenter ? (IParentCenter) plugin : null;
    }

    public static void toPayMethod(String productId, String source) {
        if (get() != null) {
            get().toPayMethod(productId, source);
        }
    }

    public static void getSkuDetails() {
        if (get() != null) {
            get().getSkuDetails();
        }
    }

    public static void exitGameEvents() {
        if (get() != null) {
            get().exitGameEvents();
        }
    }
}
