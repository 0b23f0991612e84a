/*
 * Plays the audio files of one album folder under filesDir/music one after another, reusing one
 * MediaPlayer between tracks. playList works as a queue: toMusicAlbum empties it through
 * stopMusicPlay and refills it, and playNext takes its head each time a track completes. When the
 * queue runs out, the player is released. getMusicDownloadList reports the album folders and their
 * files as JSON.
 */
package com.jalnoren.plugin.music;

import android.media.MediaPlayer;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.BBLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe:音乐插件：播放专辑已下载的音频(filesDir/music/专辑id/)，按文件名顺序连播
 */
public class PluginMusic extends BasePlugin {
    private final List<File> playList = new ArrayList<>();
    private MediaPlayer player;

    private static File musicDir() {
        return new File(App.get().getFilesDir(), "music");
    }

    private static List<File> songs(File album) {
        // listFiles returns null for a missing folder, which becomes an empty list, so playback
        // stops at once. list.sort(null) uses File's path order, so "10.mp3" plays before "2.mp3".
        File[] files = album.listFiles(File::isFile);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort(null);
        return list;
    }

    public void toMusicAlbum(String albumId, String albumName) {
        stopMusicPlay();
        playList.addAll(songs(new File(musicDir(), albumId)));
        BBLogUtil.d("music album " + albumId + " " + albumName + ": " + playList.size() + " songs");
        playNext();
    }

    private void playNext() {
        if (playList.isEmpty()) {
            stopMusicPlay();
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            // The completion listener is attached once, when the player is created, and drives the
            // whole album.
            player.setOnCompletionListener(mp -> playNext());
        }
        try {
            // reset is needed because the same player already holds the previous track.
            player.reset();
            // remove(0) consumes the file before it is tried. A file that fails to load is logged
            // and skipped by the recursive call in the catch, and the recursion ends once the
            // queue is empty.
            player.setDataSource(playList.remove(0).getPath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            BBLogUtil.e(e);
            playNext();
        }
    }

    public boolean isMusicPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopMusicPlay() {
        playList.clear();
        if (player != null) {
            // Releasing and nulling the player makes the next playNext create a fresh one.
            player.release();
            player = null;
        }
    }

    /**
     * [{"albumId":"1","songs":["a.mp3"]}]
     */
    public String getMusicDownloadList() {
        JSONArray albums = new JSONArray();
        File[] dirs = musicDir().listFiles(File::isDirectory);
        if (dirs != null) {
            // Albums are listed in folder-path order, and each album's songs come in the same
            // sorted order that playback uses.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                JSONArray names = new JSONArray();
                for (File song : songs(dir)) {
                    names.put(song.getName());
                }
                try {
                    albums.put(new JSONObject().put("albumId", dir.getName()).put("songs", names));
                } catch (Exception ignored) {
                }
            }
        }
        // Yields "[]" when the music folder is missing or empty.
        return albums.toString();
    }
}
