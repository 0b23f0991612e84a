/*
 * Dialog base: the constructor applies a no-title window, the layout and a transparent background.
 * setWindowSize returns the subclass type, so calls can be chained.
 */
package com.jalnoren.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

/**
 * 对话框父类：构造时即设置布局，子类在 init 中可直接访问其中的视图
 */
public class BaseDialogNew<T extends BaseDialogNew<T>> extends Dialog {

    public BaseDialogNew(Context context, @LayoutRes int layoutId) {
        super(context);
        // Window features must be requested before content is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // Transparent, so only the layout's own background and shape are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Width and height in px, or a LayoutParams constant such as -2 (wrap content). */
    @SuppressWarnings("unchecked")
    public T setWindowSize(int width, int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        // The unchecked cast holds because T is bound to the subclass itself.
        return (T) this;
    }
}
