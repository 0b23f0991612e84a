package com.ralbetec.jalnoren.account.ui.jalnoren.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * The third-party sign-in button: hidden until a vendor is shown, then one solid button whose taps go to the listener.
 */
public class ThirdLoginView extends AutoTextView {
    public ThirdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void showHuaweiLogin() {
        show("华为帐号登录", 0xFFCF0A2C);
    }

    public void showXiaoMiLogin() {
        show("小米帐号登录", 0xFFFF6900);
    }

    private void show(String text, int color) {
        setText(text);
        setBackgroundColor(color);
        setVisibility(VISIBLE);
    }

    public void setThirdAccountClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
