package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.utils.PluginUtil;

/**
 * 广告管理插件的入口
 */
public class AdManagerPao {

    private static IAdManager get() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("AdManager");
        return plugin instanceof IAdManager ? (IAdManager) plugin : null;
    }

    public static void removeAllBanner() {
        if (get() != null) {
            get().removeAllBanner();
        }
    }
}
