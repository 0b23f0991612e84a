/*
 * Shows a campaign page, taken from the CampaignBean in EXTRA_CAMPAIGN, in a WebView below a close
 * button. JavaScript is on and BusBoxJsInterface is exposed to pages as window.BusBox. Links on
 * the starting URL's host stay in the WebView; links to any other host go to an ACTION_VIEW intent
 * instead. Back walks the page history before leaving the screen, and the WebView is destroyed
 * with the activity.
 */
package com.jalnoren.plugin.webview.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.webview.js.BusBoxJsInterface;

/**
 * Describe:活动网页
 */
public class CampaignWebActivity extends Activity {
    public static final String EXTRA_CAMPAIGN = "campaign";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, bean is null, host stays null and no page is loaded.
        CampaignBean bean = (CampaignBean) getIntent().getSerializableExtra(EXTRA_CAMPAIGN);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The host is taken once from the starting URL and never updated. A null bean, a null URL
        // or a URL without a host all leave it null.
        String host = bean != null && bean.getUrl() != null ? Uri.parse(bean.getUrl()).getHost() : null;
        webView.setWebViewClient(new WebViewClient() {
            // Only the campaign's own site stays here with the BusBox bridge; another site opens in the browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null host keeps every link in the WebView. Otherwise the hosts must match
                // exactly, so a subdomain counts as another site. A link whose host parses to null
                // also leaves the WebView.
                if (host == null || host.equals(Uri.parse(url).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Nothing on the device opens this link.
                }
                // Returning true stops the WebView from loading the link, even when no app could
                // open it.
                return true;
            }
        });
        webView.addJavascriptInterface(new BusBoxJsInterface(), "BusBox");
        // Height 0 with weight 1 lets the WebView take all the space below the button.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (bean != null && bean.getUrl() != null) {
            webView.loadUrl(bean.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
