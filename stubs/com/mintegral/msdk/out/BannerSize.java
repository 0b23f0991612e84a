package com.mintegral.msdk.out;

/** Stand-in for a Mintegral banner size. */
public class BannerSize {
    public final int type, width, height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
