/*
 * Plugin that adds no behaviour of its own: onCreate just defers to the base plugin, unless a
 * Robust hot-patch redirect intercepts the call first.
 */
package com.jalnoren.plugin.toutiaosdk;

import com.jalnoren.base.BasePlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginToutiaoSdk extends BasePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCreate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
    }
}
