/*
 * Builds the whole rest screen once in onCreate from data that the plugin's managers already hold:
 * the saved custom rest setting, the recommended story data and the tips. It chooses one sound to
 * play and decides whether to show a recommended app icon. A playable recommended story takes the
 * place of the custom rest audio. Each tip becomes a tappable row that openTip routes. onDestroy
 * releases every sound through RestStorySoundManager, so playback stops with the screen.
 */
package com.jalnoren.plugin.rest.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.plugin.rest.R;
import com.jalnoren.plugin.rest.bean.ParentCenterBean;
import com.jalnoren.plugin.rest.bean.RecommendStoryBean;
import com.jalnoren.plugin.rest.bean.RestBean;
import com.jalnoren.plugin.rest.bean.StoryAppBean;
import com.jalnoren.plugin.rest.bean.StoryAudioBean;
import com.jalnoren.plugin.rest.bean.TipsBean;
import com.jalnoren.plugin.rest.manager.RecommendStoryManager;
import com.jalnoren.plugin.rest.manager.RestCustomManager;
import com.jalnoren.plugin.rest.manager.RestStorySoundManager;
import com.jalnoren.plugin.rest.manager.TipsManager;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;

import java.io.File;

/**
 * The rest screen: the custom background (and sleepy sprite) inside the rounded frame, the rest
 * audio or the next recommended story after a cue, the next recommended app with its voice line,
 * and the tips.
 */
public class RestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);
        findViewById(R.id.tv_rest_close).setOnClickListener(v -> finish());
        String sound = null;
        // The saved setting comes from the key chain when App.writeSDCard is set, else from
        // SpUtil. Both default to an empty string, which leaves custom null and skips the custom
        // background and audio.
        String json = App.writeSDCard ? KeyChainUtil.get().getKeyChain("CUSTOM_REST_DATA", "") : SpUtil.getString("CUSTOM_REST_DATA", "");
        RestBean custom = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, RestBean.class);
        if (custom != null && custom.isOpen()) {
            String bg = RestCustomManager.INSTANCE.getBgFilePath();
            ((ImageView) findViewById(R.id.iv_rest_content)).setImageBitmap(BitmapFactory.decodeFile(bg));
            findViewById(R.id.tv_rest_sleepy).setVisibility(custom.isShowSvga() ? View.VISIBLE : View.GONE);
            // The custom audio is looked for in the background image's folder, named from the
            // audio entry's file name plus its extension. It becomes the sound only when the entry
            // is non-empty and that file exists.
            File audio = new File(new File(bg).getParent(), RestCustomManager.INSTANCE.getFileName(custom.getAudio())
                    + RestCustomManager.INSTANCE.getFileExtension(custom.getAudio()));
            if (!TextUtils.isEmpty(custom.getAudio()) && audio.exists()) sound = audio.getPath();
        }
        StoryAppBean app = null;
        RecommendStoryBean recommend = RecommendStoryManager.INSTANCE.getRecommendStoryData();
        if (recommend != null) {
            StoryAudioBean story = RecommendStoryManager.INSTANCE.getAvailableStoryAudio(recommend, true);
            // A recommended story, when one is available, replaces any custom audio. The custom
            // sound therefore plays only when no story can be played.
            if (story != null) sound = RecommendStoryManager.INSTANCE.getStoryAudioPath(story);
            app = RecommendStoryManager.INSTANCE.getAvailableStoryApp(recommend, true);
        }
        if (app != null) {
            ImageView icon = findViewById(R.id.iv_rest_app);
            icon.setImageBitmap(BitmapFactory.decodeFile(RecommendStoryManager.INSTANCE.getAppIconPath(app)));
            icon.setVisibility(View.VISIBLE);
            // The key is copied into a local because app is assigned twice and so cannot be
            // captured by the click lambda.
            String appKey = app.getAppKey();
            icon.setOnClickListener(v -> BusinessMarketUtil.openMarketWithWeight(appKey));
        }
        // The boolean copy exists for the same reason: the completion lambda below needs an
        // effectively final value.
        boolean recommendApp = app != null;
        try {
            if (sound != null) {
                // The cue sound plays first, then the chosen sound, and the completion callback
                // adds the app voice line only when an icon is shown. With a story and an app you
                // hear the cue, the story, then the line. With only an app, the branch below plays
                // just the line.
                RestStorySoundManager.INSTANCE.playStorySound(this, R.raw.rest_story_cue, sound, mp -> {
                    if (recommendApp) RestStorySoundManager.INSTANCE.playRecommendSound(this);
                });
            } else if (recommendApp) {
                RestStorySoundManager.INSTANCE.playRecommendSound(this);
            }
        } catch (Exception e) {
            // Playback errors are logged and swallowed, so a sound failure still lets the tips
            // below be built.
            BBLogUtil.e(e);
        }
        LinearLayout tips = findViewById(R.id.ll_rest_tips);
        // Each tip gets a white TextView with its icon resource on the left, and a tap passes that
        // tip to openTip.
        for (TipsBean tip : TipsManager.INSTANCE.getTips()) {
            TextView text = new TextView(this);
            text.setText(tip.getTitle());
            text.setTextColor(0xffffffff);
            text.setCompoundDrawablesWithIntrinsicBounds(tip.getIcon(), 0, 0, 0);
            text.setOnClickListener(v -> openTip(tip));
            tips.addView(text);
        }
    }

    /** A tip leads to its parent-center page, else to its link: in the browser or in the app's web page. */
    private void openTip(TipsBean tip) {
        // Module tips open the parent center at the tip's home and tab menu. The link is checked
        // only for tips that are not module tips. A tip with neither a module nor a URL does
        // nothing.
        if (tip.isToModule()) {
            ParentCenterBean bean = new ParentCenterBean();
            bean.setHomeMenu(tip.getHomeMenu());
            bean.setTabMenu(tip.getTabMenu());
            ParentCenterPao.showParentCenter(bean);
        } else if (!TextUtils.isEmpty(tip.getUrl())) {
            // Only is_browser "1" hands the link to an outside app through ACTION_VIEW. Any other
            // value, null included, opens it in the landscape web page.
            if ("1".equals(tip.is_browser())) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tip.getUrl())));
            else CommonWebViewActivity.toLandscapeActivity(this, tip.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here keeps audio started in onCreate from playing on after the screen closes.
        RestStorySoundManager.INSTANCE.releaseAll();
    }
}
