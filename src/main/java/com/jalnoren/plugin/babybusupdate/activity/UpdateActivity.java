/*
 * Shows the update prompt, using the info UpdateInfoHandler holds and the image BBUpdateSystem
 * provides. Opening the prompt marks its version as prompted at once, so shouldUpdate will not
 * offer a non-forced update again, even when the user leaves through "later".
 */
package com.jalnoren.plugin.babybusupdate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.plugin.babybusupdate.BBUpdateSystem;
import com.jalnoren.plugin.babybusupdate.common.AnalyticsHelper;
import com.jalnoren.plugin.babybusupdate.data.UpdateInfoBean;
import com.jalnoren.plugin.babybusupdate.data.UpdateInfoHandler;

import com.jalnoren.utils.BusinessMarketUtil;
import com.ralbetec.jalnoren.R;

/**
 * The update prompt: the new version's image and title; "update now" opens its link and reports the
 * request, "later" (not offered for a forced update) closes the prompt.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // info is used without a null check in the title and in the click handler, so this screen
        // must start only after the update info has been fetched.
        UpdateInfoBean info = UpdateInfoHandler.INSTANCE.getInfo();
        UpdateInfoHandler.INSTANCE.setPrompted();
        ((ImageView) findViewById(R.id.iv_update_image)).setImageBitmap(BBUpdateSystem.INSTANCE.getUpdateImage());
        ((TextView) findViewById(R.id.tv_update_title)).setText(info.getTitle());
        findViewById(R.id.tv_update_now).setOnClickListener(v -> {
            // The download request is reported before the link opens, and the prompt closes
            // afterwards.
            AnalyticsHelper.INSTANCE.reportDownloadState("请求下载");
            BusinessMarketUtil.updateLink(AnalyticsHelper.INSTANCE.createOpenAppBean(info.getUrl()));
            finish();
        });
        View later = findViewById(R.id.tv_update_later);
        // For a forced update the later button is hidden, so "update now" is the only on-screen
        // button.
        later.setVisibility(BBUpdateSystem.INSTANCE.getUpdateStatus() == UpdateInfoHandler.STATUS_FORCE ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> finish());
    }
}
