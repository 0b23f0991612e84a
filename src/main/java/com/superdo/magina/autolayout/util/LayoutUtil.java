package com.superdo.magina.autolayout.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * 设计尺寸（短边 1080 个单位）到屏幕像素的换算
 */
public class LayoutUtil {

    public static float getUnitSize(int unit) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int design = Math.min(AutoLayout.uiWidth, AutoLayout.uiHeight);
        return unit * (float) Math.min(dm.widthPixels, dm.heightPixels) / (design > 0 ? design : 1080);
    }

    public static int float2Int(float value) {
        return Math.round(value);
    }

    /** Text size in design units. */
    public static void adapterTextSize(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getUnitSize(size));
    }

    /** Size of a view in design units, its margins kept; a width or height of 0 keeps the layout's. */
    public static void adapterView4RL(View view, float width, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width != 0) lp.width = (int) getUnitSize((int) width);
        if (height != 0) lp.height = (int) getUnitSize((int) height);
        view.setLayoutParams(lp);
    }

    /** Size and margins of a RelativeLayout child in design units; a width or height of 0 keeps the layout's. */
    public static void adapterView4RL(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        sizeAndMargins(view, p instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) p : new RelativeLayout.LayoutParams(wrap(p)),
                width, height, left, top, right, bottom);
    }

    /** Size and margins of a LinearLayout child in design units; a width or height of 0 keeps the layout's. */
    public static void adapterView4LL(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        sizeAndMargins(view, p instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) p : new LinearLayout.LayoutParams(wrap(p)),
                width, height, left, top, right, bottom);
    }

    public static void adapterView4LL(View view, float width, float height) {
        adapterView4LL(view, width, height, 0, 0, 0, 0);
    }

    public static void setViewPadding(View view, float left, float top, float right, float bottom) {
        view.setPadding((int) getUnitSize((int) left), (int) getUnitSize((int) top), (int) getUnitSize((int) right), (int) getUnitSize((int) bottom));
    }

    /** Size and margins of a FrameLayout child in design units; a width or height of 0 keeps the layout's. */
    public static void adapterView4FL(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        sizeAndMargins(view, p instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) p : new FrameLayout.LayoutParams(wrap(p)),
                width, height, left, top, right, bottom);
    }

    /** The view's own size, wrap_content without layout params. */
    private static ViewGroup.LayoutParams wrap(ViewGroup.LayoutParams p) {
        return p != null ? p : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void sizeAndMargins(View view, ViewGroup.MarginLayoutParams lp, float width, float height, float left, float top, float right, float bottom) {
        if (width != 0) lp.width = (int) getUnitSize((int) width);
        if (height != 0) lp.height = (int) getUnitSize((int) height);
        lp.setMargins((int) getUnitSize((int) left), (int) getUnitSize((int) top), (int) getUnitSize((int) right), (int) getUnitSize((int) bottom));
        view.setLayoutParams(lp);
    }
}
