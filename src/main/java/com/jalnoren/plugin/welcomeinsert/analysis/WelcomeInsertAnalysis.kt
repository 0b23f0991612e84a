/*
 * Sends welcome-insert ad events to Umeng analytics and, for exposures and clicks, also through
 * AiolosUtil. Each Umeng call passes an event id, the open type turned into a string by
 * BusinessAdUtil, and the ad's adID. Each Aiolos call passes a source code and the whole ad bean.
 * All members live in the companion and hold no state, so callers use them without an instance.
 */
package com.jalnoren.plugin.welcomeinsert.analysis

import com.jalnoren.bean.ADMediaBean
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.AiolosUtil
import com.jalnoren.utils.BusinessAdUtil

/**
 * 描述：欢迎页插屏数据统计
 */
class WelcomeInsertAnalysis {

    /**
     * The event ids are opaque keys, passed unchanged as the first argument to sendEventWithMap.
     */
    companion object {
        const val reservedEventId = "G15503C14_0CB8_E047_C076_CE9A64771374"
        const val spareEventId = "WD7662039_45AA_AB57_D42B_682E729224F8"
        const val exposureEventId = "D0558DF84_6610_A74F_E094_90429C4403A9"
        const val extraEventId = "Y571F9955_C277_6BFA_72FB_5DE4BFA2EEE5"
        const val clickEventId = "V4A9AF385_92DF_C44C_BAA9_BAC06E6EBFF3"
        const val otherEventId = "UC42748A9_031A_B06A_BB58_D95A76AEDBF6"
        const val adSourceCode = "ZK006"
        const val openEventId = "M9A6359A2_D54C_F8F6_A0C3_05C429E23876"
        const val additionalEventId = "E535F2F7F_1310_1D61_96D1_A1E6EC7F77BC"
        const val adSourceCodeAlt = "ZK006"

        /**
         * Only the Umeng open event is sent here, with no Aiolos report.
         */
        fun reportEvent(adMediaBean: ADMediaBean) {
            UmengAnalytics.get()
                    .sendEventWithMap(openEventId, BusinessAdUtil.getOpenTypeString(adMediaBean.openType), adMediaBean.adID, true)
        }

        /**
         * 上报展示数据
         */
        fun reportExposure(adMediaBean: ADMediaBean) {
            UmengAnalytics.get()
                    .sendEventWithMap(exposureEventId, BusinessAdUtil.getOpenTypeString(adMediaBean.openType), adMediaBean.adID, true)
            // adSourceCodeAlt holds the same value as adSourceCode, so exposures and clicks carry
            // the same source.
            AiolosUtil.sendADActiveExposureEvent(adSourceCodeAlt, adMediaBean)
        }

        /**
         * 上报点击数据
         */
        fun reportClick(adMediaBean: ADMediaBean) {
            // A click whose openType is exactly "0" is dropped before either report is sent. Any
            // other value, such as "1", is reported to both.
            if (adMediaBean.openType == "0") {
                return
            }

            UmengAnalytics.get()
                    .sendEventWithMap(clickEventId, BusinessAdUtil.getOpenTypeString(adMediaBean.openType), adMediaBean.adID, true)

            AiolosUtil.sendADActiveClickEvent(adSourceCode, adMediaBean)
        }
    }
}
