/*
 * Builds the download-tracking payload for an app-open request and sends download-state events to
 * analytics. createOpenAppBean fills an OpenAppBean of type "36" with the target url, this
 * package's name, the app name and a four-stage status list. reportDownloadState picks one of two
 * event ids, depending on whether a download market is in use.
 */
package com.jalnoren.plugin.babybusupdate.common

import com.jalnoren.app.App
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BusinessMarketUtil

/**
 * 描述：监控
 */
object AnalyticsHelper {

    private const val DOWNLOAD_EVENT_ID = "D76AD032E88F1E410DE5EEF9217E7586"
    private const val MARKET_EVENT_ID = "850859751F51C1E717DB09B81A563F91"

    /**
     * 创建上报bean
     */
    fun createOpenAppBean(url: String): OpenAppBean {
        val openAppBean = OpenAppBean()
        openAppBean.type = "36"
        openAppBean.url = url
        openAppBean.appKey = App.get().getPackageName()
        openAppBean.appName = App.get().packName
        openAppBean.analysisBeanList = buildAnalysisBeanList()
        return openAppBean
    }

    /**
     * 上报下载状态
     */
    fun reportDownloadState(state: String) {
        // The market event id is used when BusinessMarketUtil reports a download market, otherwise
        // the download event id; state is sent as the event value.
        val id = if (BusinessMarketUtil.checkDownloadMarket()) {
            MARKET_EVENT_ID
        } else {
            DOWNLOAD_EVENT_ID
        }
        UmengAnalytics.get().sendEvent(id, state)
    }

    /**
     * The four entries differ in status 1 to 4 and in their label: request download, download
     * complete, request install, install complete.
     */
    private fun buildAnalysisBeanList(): List<AnalysisBean> {
        val analysisBeanList = ArrayList<AnalysisBean>()

        val analysisBean: AnalysisBean = AnalysisBean()
        analysisBean.status = "1"
        analysisBean.apiTag = "1"
        analysisBean.str1 = "D76AD032E88F1E410DE5EEF9217E7586"
        analysisBean.str2 = "请求下载"
        analysisBeanList.add(analysisBean)

        val analysisBean2: AnalysisBean = analysisBean.clone()
        analysisBean2.status = "2"
        analysisBean2.str2 = "下载完成"
        analysisBeanList.add(analysisBean2)

        val analysisBean3: AnalysisBean = analysisBean.clone()
        analysisBean3.status = "3"
        analysisBean3.str2 = "请求安装"
        analysisBeanList.add(analysisBean3)

        val analysisBean4: AnalysisBean = analysisBean.clone()
        analysisBean4.status = "4"
        analysisBean4.str2 = "安装完成"
        analysisBeanList.add(analysisBean4)

        return analysisBeanList
    }
}
