/*
 * Records exposure and click of the company's own ads with Aiolos, passing the caller's
 * sourceCode, the action word and the bean's ad id.
 */
package com.jalnoren.utils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.ADMediaBean;

/** Aiolos events of the company's own ads. */
public class AiolosUtil {
    public static void sendADActiveExposureEvent(String sourceCode, ADMediaBean bean) {
        AiolosAnalytics.get().recordEvent(sourceCode, "exposure", bean.getAdID());
    }

    public static void sendADActiveClickEvent(String sourceCode, ADMediaBean bean) {
        AiolosAnalytics.get().recordEvent(sourceCode, "click", bean.getAdID());
    }
}
