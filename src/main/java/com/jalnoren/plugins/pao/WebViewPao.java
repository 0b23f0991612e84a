/*
 * Opens the campaign web page for a CampaignBean, from the current activity when there is one.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.webview.activity.CampaignWebActivity;

/**
 * Describe:网页入口
 */
public class WebViewPao {

    public static void showCampaignWebviewActivity(CampaignBean bean) {
        Activity act = App.get().getCurrentAct();
        Context context = act == null ? App.get() : act;
        Intent intent = new Intent(context, CampaignWebActivity.class).putExtra(CampaignWebActivity.EXTRA_CAMPAIGN, bean);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, which
        // Android otherwise rejects at start.
        if (act == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
