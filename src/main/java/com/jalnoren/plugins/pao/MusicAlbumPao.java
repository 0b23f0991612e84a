/*
 * Forwards album, playback and download-list calls to the Music plugin; each does nothing or
 * returns a default when it is absent.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugin.music.PluginMusic;
import com.jalnoren.utils.PluginUtil;

/**
 * Describe:音乐插件入口
 */
public class MusicAlbumPao {

    /**
     * Looks the plugin up anew on every call, so each forwarding method does the lookup twice.
     */
    private static PluginMusic plugin() {
        return (PluginMusic) PluginUtil.INSTANCE.getPlugin("Music");
    }

    public static void toMusicAlbum(String albumId, String albumName) {
        if (plugin() != null) {
            plugin().toMusicAlbum(albumId, albumName);
        }
    }

    public static boolean isMusicPlaying() {
        return plugin() != null && plugin().isMusicPlaying();
    }

    public static void stopMusicPlay() {
        if (plugin() != null) {
            plugin().stopMusicPlay();
        }
    }

    public static String getMusicDownloadList() {
        return plugin() == null ? "[]" : plugin().getMusicDownloadList();
    }
}
