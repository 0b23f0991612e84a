package com.jalnoren.plugin.admanager.logic.banner;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps misbehaving banner configs out for a while: one that fails MAX_ERRORS times, is requested
 * MAX_REQUESTS times with no exposure, or is clicked MAX_CLICKS times since its last exposure is
 * blacklisted for BLACK_MS. An exposure clears its counts.
 */
public class PreventBannerManger {
    public static final int MAX_ERRORS = 3;
    public static final int MAX_REQUESTS = 5;
    public static final int MAX_CLICKS = 3;
    public static final long BLACK_MS = 30 * 60 * 1000;
    private static final PreventBannerManger INSTANCE = new PreventBannerManger();

    private final Map<String, int[]> counts = new HashMap<>();
    private final List<BlackBannerBean> blackBeans = new ArrayList<>();

    public static PreventBannerManger getInstance() {
        return INSTANCE;
    }

    public List<BlackBannerBean> getBlackBeans() {
        return blackBeans;
    }

    /** Takes the configs whose time in the blacklist is over out of it, and returns them. */
    public List<AdConfigItemBean> getUnblockedBeans() {
        List<AdConfigItemBean> list = new ArrayList<>();
        for (Iterator<BlackBannerBean> it = blackBeans.iterator(); it.hasNext(); ) {
            BlackBannerBean black = it.next();
            if (System.currentTimeMillis() - black.time >= BLACK_MS) {
                it.remove();
                list.add(black.getAdConfigItemBean());
            }
        }
        return list;
    }

    public void recordExposure(AdConfigItemBean bean) {
        counts.remove(key(bean));
    }

    public boolean checkRequest(String name, AdConfigItemBean bean) {
        return count(bean, 0, MAX_REQUESTS);
    }

    public boolean checkError(String name, AdConfigItemBean bean) {
        return count(bean, 1, MAX_ERRORS);
    }

    public boolean checkClick(String name, AdConfigItemBean bean) {
        return count(bean, 2, MAX_CLICKS);
    }

    /** Counts one more of the kind; true when the config is (now) blacklisted. */
    private boolean count(AdConfigItemBean bean, int kind, int max) {
        if (bean == null) return false;
        for (BlackBannerBean black : blackBeans) {
            if (AdConfigItemBean.isEqual(black.getAdConfigItemBean(), bean)) return true;
        }
        int[] c = counts.get(key(bean));
        if (c == null) counts.put(key(bean), c = new int[3]);
        if (++c[kind] < max) return false;
        counts.remove(key(bean));
        blackBeans.add(new BlackBannerBean(bean, System.currentTimeMillis()));
        return true;
    }

    private static String key(AdConfigItemBean bean) {
        return bean.getAdvertiserType() + "_" + bean.getAdFormat() + "_" + bean.getAdAppId() + "_" + bean.getAdUnitId();
    }
}
