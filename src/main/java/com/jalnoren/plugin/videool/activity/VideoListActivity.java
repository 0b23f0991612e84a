/*
 * Shows the online-video list. The JSON list in the "data" extra is decoded with Gson and handed
 * to VideoAdapter, with the "position" extra as the starting selection. The adapter's callback
 * writes an item's name into the "playing" header, and row clicks are passed to
 * setSelectedPosition. A recommendation bubble is set up only when RecommendStoryManager yields an
 * available app; the recommending flag records that. onResume then starts the bubble, onPause
 * cancels its pending callbacks and onDestroy stops it.
 */
package com.jalnoren.plugin.videool.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.rest.bean.RecommendStoryBean;
import com.jalnoren.plugin.rest.bean.StoryAppBean;
import com.jalnoren.plugin.rest.manager.RecommendStoryManager;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.adapter.VideoAdapter;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.widget.RecommendLayout;
import com.jalnoren.utils.BusinessMarketUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The online-video list: extra "data" holds the videos (JSON), "position" the one playing. A tapped
 * row becomes the one playing. The next recommended app, when its icon is on disk, shows as a bubble.
 */
public class VideoListActivity extends Activity {
    private RecommendLayout recommendLayout;
    /**
     * True only when onCreate found an app to recommend. onResume checks it, so a bubble that was
     * never given an icon is not started.
     */
    private boolean recommending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        TextView playing = findViewById(R.id.tv_video_playing);
        RecyclerView list = findViewById(R.id.rv_video_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        VideoAdapter adapter = new VideoAdapter();
        adapter.setLayoutManager(layoutManager);
        adapter.setCallback(item -> playing.setText(item.getVideoName()));
        adapter.setOnItemClickListener(adapter::setSelectedPosition);
        list.setAdapter(adapter);
        // Gson returns null for a null JSON string, so videos is null when the "data" extra is
        // absent.
        List<VideoItemBean> videos = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<VideoItemBean>>() {
        }.getType());
        adapter.setDataAndSelect(videos, getIntent().getIntExtra("position", 0));
        // The header reads the selection back from the adapter after setDataAndSelect instead of
        // trusting the raw extra. A null item leaves the header empty.
        VideoItemBean current = adapter.getData(adapter.getSelectedPosition());
        playing.setText(current == null ? "" : current.getVideoName());

        recommendLayout = findViewById(R.id.rl_video_recommend);
        RecommendStoryBean recommend = RecommendStoryManager.INSTANCE.getRecommendStoryData();
        // A null recommendation skips the lookup, and app stays null, so no bubble is configured.
        StoryAppBean app = recommend == null ? null : RecommendStoryManager.INSTANCE.getAvailableStoryApp(recommend, false);
        if (app != null) {
            recommendLayout.showIconFromFile(RecommendStoryManager.INSTANCE.getAppIconPath(app));
            recommendLayout.setTagImage(R.mipmap.icon_video_tag_new);
            // The click handler captures app and opens the market page for its app key.
            recommendLayout.setRecommendClick(v -> BusinessMarketUtil.openMarketWithWeight(app.getAppKey()));
            recommending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recommending) recommendLayout.startRecommend();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending callbacks are cancelled on every pause, even when the bubble was never started.
        recommendLayout.cancelPendingCallbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recommendLayout.stop();
    }
}
