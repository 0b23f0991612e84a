/*
 * Both entry points open the same page; gotoSubscribeDetail drops its source, and the bean travels
 * as a serializable intent extra under PayActivity.PLAN.
 */
package com.jalnoren.plugin.pay;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.plugins.interfaces.IPay;

/**
 * 支付插件：打开支付页（订阅详情不带方案时只显示会员状态与恢复购买）
 */
public class PluginPay extends BasePlugin implements IPay {

    @Override
    public void toPay(Activity activity, PurchaseDataBean bean) {
        activity.startActivity(new Intent(activity, PayActivity.class).putExtra(PayActivity.PLAN, bean));
    }

    @Override
    public void gotoSubscribeDetail(Activity activity, String source, PurchaseDataBean bean) {
        toPay(activity, bean);
    }
}
