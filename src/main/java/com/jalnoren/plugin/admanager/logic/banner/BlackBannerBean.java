package com.jalnoren.plugin.admanager.logic.banner;

import com.jalnoren.bean.AdConfigItemBean;

/** A blacklisted banner config and when it was put there. */
public class BlackBannerBean {
    private final AdConfigItemBean adConfigItemBean;
    final long time;

    BlackBannerBean(AdConfigItemBean adConfigItemBean, long time) {
        this.adConfigItemBean = adConfigItemBean;
        this.time = time;
    }

    public AdConfigItemBean getAdConfigItemBean() {
        return adConfigItemBean;
    }
}
