package com.ralbetec.jalnoren;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Root of the game layout when the game box is capped to a maximum aspect ratio.
 */
public class RatioLinearLayout extends LinearLayout {

    public RatioLinearLayout(Context context) {
        super(context);
    }
}
