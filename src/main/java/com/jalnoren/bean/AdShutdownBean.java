/*
 * Holds an exit ad's view, image, title, tip bitmap, logo type and callback, all fixed at
 * construction. It also keeps a close action that the exit screen triggers through sendClose.
 */
package com.jalnoren.bean;

import android.graphics.Bitmap;
import android.view.View;

import com.jalnoren.interfaces.IShutdownAdCallback;

/**
 * An exit ad ready to show: its view, material and callback; close runs when the exit screen closes it.
 */
public class AdShutdownBean {
    private final View view;
    private final String imageUrl, title, logoType;
    private final Bitmap tipBitmap;
    private final IShutdownAdCallback iShutdownAdCallback;
    /**
     * May be null, which is why sendClose checks it first.
     */
    private final Runnable close;

    public AdShutdownBean(View view, String imageUrl, String title, Bitmap tipBitmap, String logoType, IShutdownAdCallback callback, Runnable close) {
        this.view = view;
        this.imageUrl = imageUrl;
        this.title = title;
        this.tipBitmap = tipBitmap;
        this.logoType = logoType;
        this.iShutdownAdCallback = callback;
        this.close = close;
    }

    public View getView() {
        return view;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getTipBitmap() {
        return tipBitmap;
    }

    public String getLogoType() {
        return logoType;
    }

    public IShutdownAdCallback getiShutdownAdCallback() {
        return iShutdownAdCallback;
    }

    /**
     * No guard stops repeated calls, so each call runs the close action again.
     */
    public void sendClose() {
        if (close != null) close.run();
    }
}
