/*
 * Static facade over the AdManager plugin. Without it, the methods return false or null, or do
 * nothing.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.bean.AdShutdownBean;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.utils.PluginUtil;

/** Facade of the AdManager plugin; plain answers without it. */
public class AdManagerPao {
    private static IAdManager get() {
        // The instanceof check turns a plugin of another type into null instead of a cast failure.
        Object plugin = PluginUtil.INSTANCE.getPlugin("AdManager");
        return plugin instanceof IAdManager ? (IAdManager) plugin : null;
    }

    public static boolean isShutdownAdReady() {
        IAdManager m = get();
        return m != null && m.isShutdownAdReady();
    }

    public static AdShutdownBean getShutdownAdView() {
        IAdManager m = get();
        return m == null ? null : m.getShutdownAdView();
    }

    public static boolean isRestStoryOpen() {
        IAdManager m = get();
        return m != null && m.isRestStoryOpen();
    }

    public static void removeAllBanner() {
        IAdManager m = get();
        if (m != null) m.removeAllBanner();
    }
}
