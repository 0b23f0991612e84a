package com.anythink.nativead.unitgroup.api;

import android.view.View;

/** Stand-in for the TopOn (AnyThink) native ad material: a title, a description and two pictures. */
public class CustomNativeAd {
    private final String title, desc, iconUrl, imageUrl;

    public CustomNativeAd(String title, String desc, String iconUrl, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return desc;
    }

    public String getIconImageUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return imageUrl;
    }

    /**
     * Always null in this stub; TopOn's material can return the network's media view.
     */
    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }
}
