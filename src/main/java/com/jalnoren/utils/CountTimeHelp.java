package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown in seconds on the main thread: each second onCount gets the seconds left, at 0
 * onFinish. stop keeps the seconds left, so start goes on from there.
 */
public class CountTimeHelp {
    public interface OnCountListener {
        void onCount(int countTime, int fillTime, int timerStatus, int playCountStatus);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountListener listener;
    private int maxCountTime;
    private int countTime;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (listener != null) listener.onCount(countTime, maxCountTime - countTime, 1, 0);
            if (countTime > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            running = false;
            if (listener != null) listener.onFinish();
        }
    };

    public static CountTimeHelp newCountDownHelp(int maxCountTime) {
        CountTimeHelp help = new CountTimeHelp();
        help.setMaxCountTime(maxCountTime);
        return help;
    }

    public void setOnCountListener(OnCountListener listener) {
        this.listener = listener;
    }

    /** Sets the length and starts the count again from it. */
    public void setMaxCountTime(int seconds) {
        maxCountTime = seconds;
        countTime = seconds;
    }

    public void start() {
        if (running || countTime <= 0) return;
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
