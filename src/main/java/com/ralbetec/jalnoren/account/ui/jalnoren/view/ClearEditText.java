/*
 * Shows a gray round clear icon at the end of the text field and empties the field when that icon
 * is tapped. The focus listener and the text watcher both decide whether the icon shows, and both
 * use the same test: the field has focus and holds text. setClearIconVisible only swaps the end
 * drawable, and onTouchEvent treats a tap as a tap on the icon only while that drawable is set.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end, shown while it has focus and text; tapping the icon empties it.
 */
public class ClearEditText extends EditText {
    private final GradientDrawable clearIcon = new GradientDrawable();

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon.setShape(GradientDrawable.OVAL);
        clearIcon.setColor(Color.GRAY);
        // The icon is 80% of the text size, so a 40 px text size gives a 32 px circle. The bounds
        // must be set here because setCompoundDrawables draws each drawable at the bounds it
        // already has.
        int size = (int) (getTextSize() * 0.8f);
        clearIcon.setBounds(0, 0, size, size);
        // This takes the view's single focus listener, so a caller that sets its own focus
        // listener replaces this one.
        setOnFocusChangeListener((v, hasFocus) -> setClearIconVisible(hasFocus && length() > 0));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field through the icon also comes through here with a length of 0,
                // which hides the icon again.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClearIconVisible(boolean visible) {
        // The compound drawables are ordered left, top, right, bottom. Only slot 2 changes, so the
        // other three drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts as a tap on the icon only on finger-up, while the icon is shown, and inside
        // the right padding. getTotalPaddingRight covers both the drawable and its padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
