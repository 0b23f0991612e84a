/*
 * Drives the video list screen end to end under Robolectric. The test builds three videos as a
 * JSON array and creates an empty cache file for the second one. It stores a recommendation with
 * one app and creates an empty icon file for it, then opens VideoListActivity at position 1. It
 * checks the playing title, the highlighted row colour and which rows show the download mark, then
 * switches videos by tapping a title. Finally it clicks the recommended-app icon to check the
 * market intent and backs out to check that the bubble's repeating task is gone.
 */
package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnoren.plugin.rest.bean.RecommendStoryBean;
import com.jalnoren.plugin.rest.manager.RecommendStoryManager;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.activity.VideoListActivity;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.CacheManager;
import com.jalnoren.utils.KeyChainUtil;
import com.ralbetec.jalnoren.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Test
    public void theListMarksTheVideoPlayingAndTheCachedOnesAndShowsTheRecommendedApp() throws Exception {
        AppDriver app = MiscPluginsTest.start();
        String videos = "[{\"videoName\":\"一\",\"url\":\"http://v/1.mp4\"},{\"videoName\":\"二\",\"tag\":\"1\",\"url\":\"http://v/2.mp4\"},"
                + "{\"videoName\":\"三\",\"tag\":\"2\",\"url\":\"http://v/3.mp4\"}]";
        // The same JSON is deserialised and element 1 ("二") is taken, so the cache path matches
        // the video the list shows at index 1; only this file is created, so only row 1 should
        // show iv_down.
        File cached = CacheManager.do_().getCacheFile(new Gson().fromJson(videos, VideoItemBean[].class)[1]);
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // The single app listed here, org.example.rec, is the one whose market link is expected
        // after clicking the recommend icon.
        String recommend = "{\"age\":\"3\",\"storyAppList\":[{\"appKey\":\"org.example.rec\",\"updateTime\":\"1\"}]}";
        KeyChainUtil.get().setKeyChain("REST_RECOMMEND_STORY_DATA", recommend);
        // RecommendStoryManager derives the icon path for that app; an empty file is created
        // there, before launch, so an icon file exists when the screen first builds.
        File icon = new File(RecommendStoryManager.INSTANCE.getAppIconPath(new Gson().fromJson(recommend, RecommendStoryBean.class).getStoryAppList().get(0)));
        icon.getParentFile().mkdirs();
        icon.createNewFile();

        // Position 1 selects the second entry, so "二" must be the playing title and row 1 the
        // highlighted one.
        app.top().startActivity(new Intent(app.top(), VideoListActivity.class).putExtra("data", videos).putExtra("position", 1));
        app.idle();
        View bubble = app.find("rl_video_recommend");
        // appTask is read by reflection and cast both to Handler and to Runnable, so hasCallbacks
        // checks whether the object has posted itself as a pending callback.
        Handler pulse = ReflectionHelpers.getField(bubble, "appTask");
        assertTrue(pulse.hasCallbacks((Runnable) pulse));
        RecyclerView list = (RecyclerView) app.find("rv_video_list");
        TextView second = list.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("二", ((TextView) app.find("tv_video_playing")).getText());
        assertEquals(app.top().getColor(R.color.color_video_list_tv_selecte), second.getCurrentTextColor());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_down).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_down).getVisibility());
        // Tapping the third title moves the selection, so row 1 must fall back to the normal text
        // colour.
        app.tap("三");
        assertEquals("三", ((TextView) app.find("tv_video_playing")).getText());
        assertEquals(app.top().getColor(R.color.color_video_list_tv), ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getCurrentTextColor());

        // The market intent is read from the newest entry of the driver's external intent list.
        app.find("iv_video_recommend_app").performClick();
        app.idle();
        assertEquals("market://details?id=org.example.rec", app.external.get(app.external.size() - 1).getDataString());
        // Leaving the activity must remove the pending appTask callback.
        app.back();
        assertFalse(pulse.hasCallbacks((Runnable) pulse));
    }
}
