/*
 * Reports a one-off account-sync event and keeps a persisted flag, stored through SpUtil under
 * SYN_ACCOUNT, that reads true until disableSynAccount writes false.
 */
package com.ralbetec.jalnoren.account.core;

import com.ralbetec.jalnoren.account.core.utils.SpUtil;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

/**
 * analysis
 */

public class AccountSdkAnalysis {

    private final static String SYN_ACCOUNT_ANALYSIS_KEY = "TCE5BC336_25E4_E153_50B2_FB73E2DE7AF1";
    private final static String SYN_ACCOUNT = "SYN_ACCOUNT";

    /**
     * 发送统计数据，并关闭同步账号统计
     *
     * @param type  回调的手机应用名称或者应用版本
     */
    public static void sendSynAnalysis(boolean isToB, String type) {
        // The flag is cleared before recording, so it stays off even if the event call throws;
        // sendSynAnalysis itself never checks the flag.
        disableSynAccount();
        AnalysisManager.recordEvent(SYN_ACCOUNT_ANALYSIS_KEY, isToB ? "公司公共目录" : "矩阵公共目录", type);
    }

    public static boolean isSynAccountAnalysis() {
        return SpUtil.getInstance().getBoolean(SYN_ACCOUNT, true);
    }

    public static void disableSynAccount() {
        SpUtil.getInstance().putBoolean(SYN_ACCOUNT, false);
    }

}
