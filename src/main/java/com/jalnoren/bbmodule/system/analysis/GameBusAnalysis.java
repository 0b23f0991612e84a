/*
 * Builds the four download and install stages of an in-game recommended app as analysis records.
 */
package com.jalnoren.bbmodule.system.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:游戏内推荐应用的统计步骤(经分ZMT010)：1请求下载 2下载完成 3请求安装 4安装完成
 */
public class GameBusAnalysis {
    private static final String[] STEPS = {"请求下载", "下载完成", "请求安装", "安装完成"};

    public static List<AnalysisBean> if_(OpenAppBean bean) {
        List<AnalysisBean> list = new ArrayList<>();
        // Each record gets status "1" to "4" in step order, the fixed apiTag and str1, the step
        // name, and the app's key.
        for (int i = 0; i < STEPS.length; i++) {
            AnalysisBean analysisBean = new AnalysisBean();
            analysisBean.status = String.valueOf(i + 1);
            analysisBean.apiTag = "3";
            analysisBean.str1 = "ZMT010";
            analysisBean.str2 = STEPS[i];
            analysisBean.str3 = bean.appKey;
            list.add(analysisBean);
        }
        return list;
    }
}
