/*
 * EditText subclass with only the inflation constructor; it adds no behaviour.
 */
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoEditText extends EditText {
    public AutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
