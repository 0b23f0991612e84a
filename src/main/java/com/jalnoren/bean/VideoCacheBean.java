package com.jalnoren.bean;

/** A cached video file: its title, size text and cover. */
public class VideoCacheBean {
    public String title;
    public String describe;
    public String imgPath;
    public String imgUrl;
    public String path;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
