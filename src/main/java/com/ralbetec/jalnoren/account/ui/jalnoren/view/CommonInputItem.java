/*
 * Builds one rounded input row in code. The row holds a ClearEditText that takes the row's width,
 * then two right-hand links that stay hidden until a caller enables them. The send-code link and a
 * SendVerificationCodeTimer work as a pair. A tap disables the link and starts the timer, and the
 * timer's callback sets the link's enabled state and label until it enables the link again.
 * Detaching the row from its window stops the timer.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.account.ui.jalnoren.R;
import com.ralbetec.jalnoren.account.ui.jalnoren.utils.SendVerificationCodeTimer;
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An input row of the member dialogs: a ClearEditText (hint from android:hint), and on demand a
 * "send code" button with its 60 s countdown or a "forgot password" link.
 */
public class CommonInputItem extends AutoLinearLayout {
    private static final String SEND = "获取验证码";
    private final ClearEditText editText;
    private final TextView codeTv;
    private final TextView forgetTv;
    private final SendVerificationCodeTimer timer;

    public CommonInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The rounded background is applied to the whole row, so the ClearEditText's own
        // background is removed below to keep one continuous shape.
        ShapeBuilder.create().solid(R.color.account_common_input_item_bg).radius(30f).build(this);
        editText = new ClearEditText(context);
        editText.setBackground(null);
        // Only the android:hint attribute is read, so it sits at index 0. The TypedArray is
        // recycled right after use.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        // A width of 0 with weight 1 gives the field all space left over by the links. The links
        // are added after it, so they sit at its right.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        codeTv = link(SEND);
        // While the timer is disabled, its text is shown as the link label. When the timer enables
        // the link again, the fixed send label comes back.
        timer = new SendVerificationCodeTimer((enabled, text) -> {
            codeTv.setEnabled(enabled);
            codeTv.setText(enabled ? SEND : text);
        });
        forgetTv = link("忘记密码");
    }

    private TextView link(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.account_dialog_commit_bg, null));
        tv.setPadding(16, 0, 16, 0);
        // Both links start as GONE, so a row with neither action set shows only the field.
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputContent() {
        // The content is trimmed, so text made only of spaces comes back empty.
        return editText.getText().toString().trim();
    }

    /** Shows the send-code button: a tap runs send when check answers true, then counts 60 s down. */
    public void setVerifyCodeClickAction(Function0<Boolean> check, Function0<Unit> send) {
        codeTv.setVisibility(VISIBLE);
        codeTv.setOnClickListener(v -> {
            // If check answers false, nothing is sent and the link stays enabled for another try.
            if (!check.invoke()) {
                return;
            }
            send.invoke();
            // The link is disabled at once, so a second tap cannot send again before the timer's
            // first update.
            codeTv.setEnabled(false);
            timer.start();
        });
    }

    public void setForgetSecretClickAction(Function0<Unit> action) {
        forgetTv.setVisibility(VISIBLE);
        forgetTv.setOnClickListener(v -> action.invoke());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer itself is passed as the callback to remove, which drops any queued run of it
        // before the row leaves the window.
        timer.removeCallbacks(timer);
        super.onDetachedFromWindow();
    }
}
