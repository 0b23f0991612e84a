/*
 * Forwards the little-friends animation request to the MagicView plugin; when the lookup gives
 * null, the call does nothing.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.utils.PluginUtil;

/**
 * Facade of the magic-view (home screen) plugin.
 */
public class MagicViewPao {

    public static void gotoLittleFriendsAnimation(int type, String name) {
        PluginMagicView plugin = (PluginMagicView) PluginUtil.INSTANCE.getPlugin("MagicView");
        if (plugin != null) plugin.gotoLittleFriendsAnimation(type, name);
    }
}
