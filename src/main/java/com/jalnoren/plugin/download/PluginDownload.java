package com.jalnoren.plugin.download;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.utils.downloadutils.DownloadCallback;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

/**
 * File downloads for the other plugins: a simple download saves one url to one path and reports to
 * its listener on the main thread.
 */
public class PluginDownload extends BasePlugin {
    private int lastId;

    public String startSimpleDownload(String url, String path, boolean showNotification, DownloadListener listener) {
        BaseDownloadInfo info = new BaseDownloadInfo();
        info.url = url;
        info.path = path;
        DownloadManager.get().singleDownload(new DownloadInfo(url, path), new DownloadCallback() {
            @Override
            public void onStart() {
                listener.onStart(info);
            }

            @Override
            public void onFinish(String file) {
                info.progress = 100;
                listener.onCompleted(info);
            }

            @Override
            public void onFail(String errorMessage) {
                listener.onFailed(info, -1, errorMessage);
            }
        });
        return String.valueOf(++lastId);
    }
}
