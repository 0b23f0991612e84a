package com.jalnoren.standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shared by the ad SDK stand-ins: a solid placeholder picture as a file URL, callbacks posted to
 * the main thread as an SDK would send them (a load's after a short delay), and a plain full-screen ad (picture, title, close).
 */
public final class StandInAd {
    public static final String TITLE = "测试广告";
    public static final String DESC = "这是一条测试广告";

    /** A load's answer comes back after LOAD_MS, as from a network. */
    public static final long LOAD_MS = 100;

    public static void load(Runnable r) {
        postDelayed(r, LOAD_MS);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** Runs r once the view is on screen, as an SDK reports an ad shown. */
    public static void onShown(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A w x h PNG of one colour, written once to the temp folder; its file:// URL. */
    public static String imageUrl(int w, int h, int color) {
        File f = new File(System.getProperty("java.io.tmpdir"), "standin_ad_" + w + "x" + h + "_" + Integer.toHexString(color) + ".png");
        if (!f.exists()) {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "file://" + f.getAbsolutePath();
    }

    /** Shows the ad over the activity: tapping its picture or title clicks it, "关闭" closes it. */
    public static Dialog show(Activity activity, String title, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(activity);
        picture.setBackgroundColor(0xFF3F7FBF);
        picture.setContentDescription(title);
        picture.setOnClickListener(v -> onClick.run());
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(0xFFFFFFFF);
        text.setOnClickListener(v -> onClick.run());
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(0xFFFFFFFF);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        box.addView(close);
        box.addView(text);
        box.addView(picture, new LinearLayout.LayoutParams(-1, 0, 1));
        dialog.setContentView(box);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private StandInAd() {
    }
}
