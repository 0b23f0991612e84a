package com.jalnoren.plugin.videool.bean;

/**
 * An online video: icon path on the resource host, name, tag ("1" hot, "2" new) and its url.
 */
public class VideoItemBean {
    private String img;
    private String videoName;
    private String tag;
    private String url;

    public String getImg() {
        return img;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
