package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;

/**
 * Main-thread helpers.
 */
public class UIUtil {

    /** Covers the activity with the splash: the app's name on a plain background. */
    public static void addSplashView(Activity activity) {
        TextView splash = new TextView(activity);
        splash.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        splash.setTextSize(32);
        splash.setTextColor(Color.WHITE);
        splash.setBackgroundColor(0xFF1E88E5);
        splash.setGravity(Gravity.CENTER);
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        App.mHandler.postDelayed(task, delayMillis);
    }

    /** Queues the task on the main thread, after what runs now. */
    public static void postTaskSafely(Runnable task) {
        App.mHandler.post(task);
    }

    /** Runs the task now on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            App.mHandler.post(task);
        }
    }

    public static void drawWithDrawable(ImageView view, Bitmap bitmap) {
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }

    public static int dip2Px(int dip) {
        return (int) (dip * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void drawBackgroundWithId(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static Drawable getDrawable(int resId) {
        return App.get().getResources().getDrawable(resId, null);
    }

    /** A large screen: 600dp and more on its short side. */
    public static boolean isTablet() {
        return App.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Starts the activity from the current one. */
    public static void startActivityForResult(Intent intent) {
        Activity current = App.get().getCurrentAct();
        if (current != null) {
            current.startActivityForResult(intent, 0);
        } else {
            App.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The device serial number the account server knows the device by; "" when unknown. */
    public static String getDsn() {
        String serial = android.os.Build.SERIAL;
        return serial == null || android.os.Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    public static void setForceDarkAllowedWithLowVersion(android.view.Window window) {
        if (window != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            window.getDecorView().setForceDarkAllowed(false);
        }
    }

    public static int getColor(int colorRes) {
        return App.get().getResources().getColor(colorRes, null);
    }
}
