package com.jalnoren.bean;

import java.util.List;

/**
 * Describe:打开(或下载)推荐应用的数据与统计
 */
public class OpenAppBean {
    public String appKey;
    public String appName;
    public String url;
    public String type;
    public String adType;
    public List<AnalysisBean> analysisBeanList;
    /** Web box: the entry's kind ("banner", "产品图标"), its position, the store's tracking label and the app id. */
    public String describe;
    public String position;
    public String googleUTM;
    public String appId;

    public OpenAppBean() {
    }

    /** An update link of an installed app. */
    public OpenAppBean(String url, String appKey, String appName) {
        this.url = url;
        this.appKey = appKey;
        this.appName = appName;
    }
}
