package com.jalnoren.base;

import android.content.Context;

import com.jalnoren.utils.BBLogUtil;

/**
 * A banner view that loads its own ad: startLogic starts the first load; subclasses report the
 * result through loadAdSuccess and loadAdFail.
 */
public class BaseBanner extends BaseBaseBanner {
    protected String activityName;

    public BaseBanner(Context context) {
        super(context);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void startLogic() {
        loadAd();
    }

    public void loadAd() {
    }

    public void loadAdSuccess() {
        BBLogUtil.ad("banner loaded:" + getClass().getSimpleName() + " " + activityName);
    }

    public void loadAdFail(String errorMsg) {
        BBLogUtil.ad("banner load fail:" + getClass().getSimpleName() + " " + errorMsg);
    }
}
