package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.standin.StandInAd;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu Mobads banner: loads a plain ad (a coloured box, its title, a "×"), or
 * fails on an empty unit id; shown once on screen, clicked on a tap, closed by its "×".
 */
public class AdView extends RelativeLayout {
    public static String appSid;
    private final String unitId;
    private AdViewListener listener;
    private boolean ready, shown;

    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }

    public AdView(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
        StandInAd.load(this::load);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    private void load() {
        if (listener == null) return;
        if (TextUtils.isEmpty(unitId)) {
            listener.onAdFailed("unit id is empty");
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText(StandInAd.TITLE);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF3F7FBF);
        ad.setOnClickListener(v -> listener.onAdClick(new JSONObject()));
        addView(ad, -1, -1);
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setOnClickListener(v -> listener.onAdClose(new JSONObject()));
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(close, lp);
        ready = true;
        listener.onAdReady(this);
        show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    private void show() {
        if (ready && !shown && isAttachedToWindow()) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    /**
     * Here destroy only drops the listener, while the Baidu SDK's destroy also releases the
     * banner's resources.
     */
    public void destroy() {
        listener = null;
    }
}
