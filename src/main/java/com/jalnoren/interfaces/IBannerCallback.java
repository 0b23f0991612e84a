/*
 * Banner events, most naming the banner by bannerLabel. An exposure can report several ad configs
 * at once, errors come with either the failing config or a code, and the DG variants carry no
 * label.
 */
package com.jalnoren.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

/** Banner events, sent by the banner views of the ad plugins. */
public interface IBannerCallback {
    void onCreate(String bannerLabel);

    void onRequest(String bannerLabel, AdConfigItemBean adBean);

    void onExposure(String bannerLabel, AdConfigItemBean[] adBeans);

    void onExposureDG();

    void onClick(String bannerLabel, AdConfigItemBean adBean);

    void onError(String bannerLabel, AdConfigItemBean adBean);

    void onError(String bannerLabel, String code);

    void onErrorDG(String errorMsg);

    void onDismiss(String bannerLabel);

    void onLeaveApp(String bannerLabel);
}
