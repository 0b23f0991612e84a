/*
 * Holds string event ids as interface constants, grouped by feature. The Box ids cover web-box app
 * opens, open-status tracking and start tracking, and BusBoxAnalysis reads them. The ActivityCard
 * ids serve activity-card statistics.
 */
package com.jalnoren.plugin.webview.analysis;

public interface WebViewAiolosKey {

    /**
     * 盒子的模块
     */
    interface Box {
        /**
         * 打开app事件
         */
        String openAppEventId = "2415A004-712F-D8D5-3BB2-0C1F40F3F3E3";
        /**
         * 具体APPKEY打开
         */
        String appKeyEventId = "3150A3E6-7D14-C6B7-B6BC-17D8BD82AE0B";
        /**
         * 描述打开APPKEY状态 I
         */
        String analysisStatusEventId = "1E7AC8DD-0062-7957-463B-E7EAC520977A";
        /**
         * 描述打开APPKEY状态 II
         */
        String analysisStatusEventId2 = "780082B0-5AE8-9B92-C19F-092AF0B508C2";
        /**
         * 描述打开APPKEY状态 III
         */
        String analysisStatusEventId3 = "20E2E4CE-B590-8CB5-D873-4615EDD01C41";
        /**
         * 描述打开APPKEY状态 IV
         */
        String analysisStatusEventId4 = "20952F4C-B769-F5C8-3C0F-2D1FA37DA1E1";

        /**
         * 开始拉新
         */
        String startTrackEventId = "ZMT004";
        String boxIfEventId = "8229e519-34d7-45cb-beb9-a0852afcc3f1";
        String boxNewEventId = "98B3B996-7DA9-AA1B-D42C-FA2F65582021";
        String boxBreakEventId = "WA4558031_537A_F281_E39E_CCA13C74FF94";
    }

    /**
     * 活动卡统计
     */
    interface ActivityCard {
        String cardEventA = "ZMT012";
        String cardEventB = "4959BD1DA2EAB2B6331D7D190212D035";
        String cardEventC = "56BC67CB3D8FA15840A40EA432242908";
        String cardEventD = "4CE6B19B269990292A297199987C7BC9";
        String cardEventE = "3B82E56AEC765BB17B2D3D3024C65C06";
    }

}
