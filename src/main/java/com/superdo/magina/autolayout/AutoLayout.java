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

    /** Pixels per design unit: the screen's scale to the design size (1 before a size is set). */
    public static float getUnitSize() {
        android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        if (uiWidth <= 0 || uiHeight <= 0) {
            return 1f;
        }
        return Math.min((float) dm.widthPixels / uiWidth, (float) dm.heightPixels / uiHeight);
    }

    public static void setUISizeAndScreenOrientation(int height, int width, ScreenOrientation screenOrientation) {
        uiHeight = height;
        uiWidth = width;
        orientation = screenOrientation;
    }
}
