package com.ralbetec.jalnoren.account.ui.jalnoren.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * The member dialogs' head link that switches between SMS and password login (its text comes from the layout).
 */
public class CommonTitleHead extends AutoTextView {
    public CommonTitleHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        setClickable(true);
    }
}
