package com.jalnoren.bean;

/** A download: its id, source, target file and progress in percent. */
public class BaseDownloadInfo {
    public final String id;
    public final String url;
    public final String path;
    private int progress;

    public BaseDownloadInfo(String id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
