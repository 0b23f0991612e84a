/*
 * Payment plugin contract. Both calls take the activity and a PurchaseDataBean; the subscription
 * details also take a source.
 */
package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import com.jalnoren.bean.PurchaseDataBean;

public interface IPay {
    void toPay(Activity activity, PurchaseDataBean bean);

    void gotoSubscribeDetail(Activity activity, String source, PurchaseDataBean bean);
}
