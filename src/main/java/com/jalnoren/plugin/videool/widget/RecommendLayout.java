/*
 * Custom view that inflates a recommendation panel with an app icon and a tag image, shifts the
 * panel right by the screen notch size, and runs a repeating pulse on the icon. Callers load the
 * icon with showIconFromFile, which also reveals the panel, then call startRecommend to begin the
 * loop; stop or cancelPendingCallbacks ends it. The inner task is a Handler that reposts itself
 * and animates the view's appIcon field, so the view and task share that reference.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.plugin.videool.R;
import com.jalnoren.utils.NotchScreenUtil;
import com.bumptech.glide.Glide;

/**
 * Describe：播放器推荐view
 */
public class RecommendLayout extends RelativeLayout {

    private RelativeLayout recommendContainer;
    private ImageView backgroundImage;
    private ImageView appIcon;
    private ImageView appTagImage;
    private RecommendAppTask appTask;

    public RecommendLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void showIconFromFile(String iconPath) {
        Glide.with(appIcon.getContext())
                .load("file://" + iconPath)
                .into(appIcon);
        recommendContainer.setVisibility(VISIBLE);
    }

    public void setTagImage(int drawbleId) {
        // A zero id leaves the current tag image unchanged.
        if (drawbleId != 0) {
            appTagImage.setImageResource(drawbleId);
        }
    }

    /**
     * 开始呼吸动画
     */
    public void startRecommend() {
        if (appTask == null) {
            appTask = new RecommendAppTask();
        }
        appTask.startAnimation();
    }

    /**
     * Unlike cancelPendingCallbacks, this also drops the task, so the next startRecommend builds a
     * new handler and a new animation.
     */
    public void stop() {
        cancelPendingCallbacks();
        appTask = null;
    }

    public void cancelPendingCallbacks() {
        if (appTask != null) {
            appTask.stopAnimation();
        }
    }

    public void setRecommendClick(View.OnClickListener listener) {
        if (appIcon != null) {
            appIcon.setOnClickListener(listener);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend, this, true);
        recommendContainer = findViewById(R.id.rel_video_recommend);
        backgroundImage = findViewById(R.id.iv_recommend_bg);
        appIcon = findViewById(R.id.iv_video_recommend_app);
        appTagImage = findViewById(R.id.iv_video_recommend_app_tag);

        // 适配刘海屏
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) recommendContainer.getLayoutParams();
        int notchSize = NotchScreenUtil.getNotchSize(getContext());
        // Adds the notch size to the layout's left margin and clamps negatives to 0; for example,
        // margin -20 with notch 0 gives 0, and margin 10 with notch 80 gives 90.
        int left = (rlp.leftMargin + notchSize) > 0 ? (rlp.leftMargin + notchSize) : 0;
        rlp.setMargins(left, rlp.topMargin, rlp.rightMargin, rlp.bottomMargin);
        recommendContainer.setLayoutParams(rlp);
    }

    private class RecommendAppTask extends Handler implements Runnable {
        ScaleAnimation scaleAnimation;

        public void startAnimation() {
            // Clearing pending callbacks first means repeated starts never stack two loops on this
            // handler.
            stopAnimation();

            if (scaleAnimation == null) {
                // Grows the icon by 5% around its bottom-centre pivot; 100 ms with 2 repeats plays
                // three pulses, about 300 ms in all.
                scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setRepeatCount(2);
            }

            post(this);
        }

        public void stopAnimation() {
            removeCallbacksAndMessages(null);
        }

        @Override
        public void run() {
            // Reschedules itself before animating, so the pulse repeats every 10 seconds until
            // stopAnimation removes the callback.
            postDelayed(this, 10 * 1000);
            if (appIcon != null) {
                appIcon.startAnimation(scaleAnimation);
            }
        }
    }
}
