package com.jalnoren.plugin.videool.manager;

import com.jalnoren.app.App;
import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Offline copies of online videos: the video cache keeps each one as md5(url).mp4 in its folder.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager do_() {
        return INSTANCE;
    }

    public File getCacheDir() {
        return new File(App.get().getFilesDir(), "video-cache");
    }

    /** Where the video's offline copy is kept. */
    public File getCacheFile(VideoItemBean item) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(item.getUrl().getBytes("UTF-8"))));
        return new File(getCacheDir(), md5 + ".mp4");
    }

    /** Whether the video is cached for offline play. */
    public boolean if__2(VideoItemBean item) {
        try {
            return item != null && item.getUrl() != null && getCacheFile(item).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
