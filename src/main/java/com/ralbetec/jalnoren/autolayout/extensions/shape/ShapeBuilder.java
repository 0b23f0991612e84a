/*
 * Builds a rounded, solid-color GradientDrawable through chained setters and sets it as a view's
 * background. The color is a resource id resolved only in build.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorRes;

/**
 * 圆角纯色背景
 */
public class ShapeBuilder {
    private int colorRes;
    private float radius;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder solid(@ColorRes int colorRes) {
        // This stores only the resource id. It is turned into a color in build, using the view's
        // own context.
        this.colorRes = colorRes;
        return this;
    }

    public ShapeBuilder radius(float radius) {
        this.radius = radius;
        return this;
    }

    /** Sets the drawable as the view's background; a null view is left alone. */
    public void build(View view) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(view.getContext().getResources().getColor(colorRes, null));
        // The radius is in pixels and applies to all four corners.
        drawable.setCornerRadius(radius);
        // A new drawable is made on each build, so one builder can style several views.
        view.setBackground(drawable);
    }
}
