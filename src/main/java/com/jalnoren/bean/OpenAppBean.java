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
}
