package com.jalnoren.listeners;

import com.jalnoren.bean.BaseDownloadInfo;

/** Progress of a download, called on the main thread. */
public interface DownloadListener {
    void onStart(BaseDownloadInfo info);

    void onDownloading(BaseDownloadInfo info);

    void onPause(BaseDownloadInfo info);

    void onCompleted(BaseDownloadInfo info);

    void onFailed(BaseDownloadInfo info, int errorCode, String errorMsg);
}
