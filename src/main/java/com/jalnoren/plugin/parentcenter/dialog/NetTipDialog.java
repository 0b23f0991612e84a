/*
 * Shows a confirmation dialog warning that a download will use mobile data. The expected size is
 * inserted into a string resource and painted red. Either button reports the choice to an optional
 * NetTipListener and then closes the dialog.
 */
package com.jalnoren.plugin.parentcenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.utils.UIUtil;

/**
 * 流量消耗提示对话框
 */
public class NetTipDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private String sizeText;
    /**
     * May be null; clicks still close the dialog.
     */
    private NetTipListener listener;

    public interface NetTipListener {
        void cancel();

        void confirm();
    }

    public NetTipDialog(@NonNull Context context, String title, String sizeText, NetTipListener listener) {
        super(context, R.style.Common_Dialog);
        this.context = context;
        this.title = title;
        this.sizeText = sizeText;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setForceDarkAllowedWithLowVersion(getWindow());
        setContentView(R.layout.dialog_nettip);

        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        // sizeText is inserted into the netdowload_tip format string.
        String tip = getContext().getString(R.string.netdowload_tip, sizeText);
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // Red runs from two characters after the last "耗约" up to the last "流量", so it covers the
        // inserted size; if the text lacks either marker, lastIndexOf gives -1 and setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.RED), tip.lastIndexOf("耗约") + 2, tip.lastIndexOf("流量"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(style);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            // The listener is called before dismiss, and a null listener is skipped so the dialog
            // still closes.
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.confirm();
            }
            dismiss();
        }
    }
}
