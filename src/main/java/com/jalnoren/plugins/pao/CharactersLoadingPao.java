/*
 * Reports whether a CharactersLoading plugin is registered; only its presence is checked, not its
 * type.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.utils.PluginUtil;

/**
 * Facade of the characters-loading plugin.
 */
public class CharactersLoadingPao {

    public static boolean isExistCharactersLoadingPlugin() {
        return PluginUtil.INSTANCE.getPlugin("CharactersLoading") != null;
    }
}
