package com.jalnoren.base;

import android.content.Context;
import android.widget.RelativeLayout;

/** The root of every banner view: a layout that can be destroyed when it is replaced. */
public class BaseBaseBanner extends RelativeLayout {
    public BaseBaseBanner(Context context) {
        super(context);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
