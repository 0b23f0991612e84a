/*
 * Answers music route requests by matching the request's method name and calling the matching
 * static helper on MusicAlbumPao, then replying through the inherited callback methods. Each
 * handler sends exactly one reply, either a success or failure status or the helper's return value
 * as data.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.plugins.pao.MusicAlbumPao;

/**
 * Describe:音乐路由表
 */

public class MusicRouteTable extends BBRouteTable {

    public MusicRouteTable(String bbRouteTableKey) {
        super(bbRouteTableKey);
    }

    @Override
    public void handleRequest(BBRouteRequest bbRouteRequest) {
        super.handleRequest(bbRouteRequest);
        // A method name not listed here matches no case, so this class sends no reply for it; a
        // null method name would make the string switch throw NullPointerException.
        switch (bbRouteRequest.method) {
            case "openMusicPlayPage":
                openMusicAlbum();
                break;
            case "isMusicPlaying":
                queryMusicPlaying();
                break;
            case "stopMusicPlay":
                stopMusic();
                break;
            case "getDownloadedList":
                queryDownloadedList();
                break;
        }
    }

    /**
     * 打开专辑页
     */
    private void openMusicAlbum() {
        String albumId = getStringParam("albumId");
        String albumName = getStringParam("albumName");
        // Only albumId is required: isEmpty is true for null or "", which fails at once, while
        // albumName may be null and is passed on unchanged.
        if (TextUtils.isEmpty(albumId)) {
            callback(BBRouteConstant.failure());
            return;
        }
        MusicAlbumPao.toMusicAlbum(albumId, albumName);
        callback(BBRouteConstant.success());
    }

    /**
     * 查询是否正在播放
     */
    private void queryMusicPlaying() {
        callbackData(MusicAlbumPao.isMusicPlaying());
    }

    /**
     * 停止播放
     */
    private void stopMusic() {
        MusicAlbumPao.stopMusicPlay();
        callback(BBRouteConstant.success());
    }

    /**
     * 获取已下载的音乐列表
     */
    public void queryDownloadedList() {
        callbackData(MusicAlbumPao.getMusicDownloadList());
    }

}
