/*
 * Binds one Baidu NativeResponse to this full-size overlay on the exit screen. Callers set the
 * config, the callback and the response, then call show. show builds the material record and
 * registers the view with the SDK, so exposure and click come back through its listener. Each of
 * them sends a material event and a Umeng key under the exit tag. getShutdownData packs the view,
 * picture, title, tip image, logo type and callback for the exit screen, with a close action that
 * reports "close".
 */
package com.jalnoren.plugin.bdad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.AdShutdownBean;
import com.jalnoren.bean.MaterialInfoBean;
import com.jalnoren.interfaces.IShutdownAdCallback;
import com.jalnoren.plugin.bdad.BaiduMobAdsConstant;
import com.jalnoren.plugin.bdad.R;
import com.jalnoren.utils.BusinessAdUtil;

/**
 * A Baidu feed ad on the exit screen: the screen draws its picture and title; this view over them
 * reports the ad shown once on screen and takes its taps.
 */
public class NativeShutdownView extends RelativeLayout {
    private static final String TAG = BaiduMobAdsConstant.exitAppNativeId;
    private AdConfigItemBean adConfigItemBean;
    private IShutdownAdCallback callback;
    private NativeResponse data;
    private MaterialInfoBean material;

    public NativeShutdownView(Context context) {
        super(context);
        // It takes the whole ad area, over the picture and the tip, so taps on the ad reach it.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdConfigItemBean(AdConfigItemBean adConfigItemBean) {
        this.adConfigItemBean = adConfigItemBean;
    }

    public void setIShutdownAdCallback(IShutdownAdCallback callback) {
        this.callback = callback;
    }

    public void setData(NativeResponse data) {
        this.data = data;
    }

    /**
     * data, adConfigItemBean and callback must be set first; all three are read here or in the
     * listeners without null checks.
     */
    public void show() {
        material = new MaterialInfoBean(data.getTitle(), data.getDesc(), data.getIconUrl(), data.getImageUrl(),
                BusinessAdUtil.getCnStrWithAdvertiser("2"), adConfigItemBean.getAdAppId(), adConfigItemBean.getAdUnitId(), "1");
        // The SDK decides when the view counts as exposed or clicked; only onAdClick and
        // onADExposed report anything.
        data.registerViewForInteraction(this, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                material.sendClick();
                callback.sendUmAdKey(TAG, "click");
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onADExposed() {
                material.sendExposure();
                callback.sendUmAdKey(TAG, "show");
            }
        });
        // A tap on the overlay is passed to the response, which handles the ad's click.
        setOnClickListener(v -> data.handleClick(this));
    }

    public AdShutdownBean getShutdownData() {
        return new AdShutdownBean(this, data.getImageUrl(), data.getTitle(), BitmapFactory.decodeResource(getResources(), R.mipmap.admanager_ad_tip),
                adConfigItemBean.getLogoType(), callback, () -> callback.sendUmAdKey(TAG, "close"));
    }
}
