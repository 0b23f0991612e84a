package com.jalnoren.bean;

/**
 * One of the company's own ads: what it shows, how it closes and where a tap leads.
 */
public class ADMediaBean {
    private String adID;
    private String openType;
    private String openUrl;
    private String imageUrl;
    private String localImagePath;
    private String imageType;
    private String closeType;
    private String offDuration;
    private String appKey;
    private String adType;
    private boolean superApp;
    private String jumpParams;

    public String getAppKey() {
        return appKey;
    }

    /** "uninstall": the app's apk is on disk, not installed. */
    public String getAdType() {
        return adType;
    }

    /** The company's super app, opened with jumpParams. */
    public boolean isSuperApp() {
        return superApp;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public String getAdID() {
        return adID;
    }

    /** "0" no action, "1" web page, "2" app or market link. */
    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    /** "1" rounded with a border, "2" plain rectangle. */
    public String getImageType() {
        return imageType;
    }

    /** "1" closes after a countdown, "2" by its close button. */
    public String getCloseType() {
        return closeType;
    }

    /** The countdown in seconds. */
    public String getOffDuration() {
        return offDuration == null ? "0" : offDuration;
    }
}
