package com.superdo.magina.autolayout;

/**
 * UI scaling: the design size and orientation that screens are laid out for.
 */
public class AutoLayout {
    public static int uiWidth;
    public static int uiHeight;
    public static ScreenOrientation orientation;

    public enum ScreenOrientation {
        LANDSCAPE, PORTRAIT
    }

    public static void setUISizeAndScreenOrientation(int height, int width, ScreenOrientation screenOrientation) {
        uiHeight = height;
        uiWidth = width;
        orientation = screenOrientation;
    }
}
