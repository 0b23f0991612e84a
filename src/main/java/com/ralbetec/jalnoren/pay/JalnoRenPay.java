/*
 * Sets up and starts one payment through chained setters. WECHAT and WECHAT_APPLET requests are
 * built from the JSON params and sent through IWXAPI. Every other type goes to VendorPaySdk under
 * its enum name. Results reach the listener as PayResult, and exit or destroy clear the listener.
 */
package com.ralbetec.jalnoren.pay;

import android.app.Activity;
import android.app.Application;

import com.jalnoren.standin.vendorpay.VendorPaySdk;
import com.ralbetec.jalnoren.pay.internal.AbstractPayParams;
import com.ralbetec.jalnoren.pay.internal.LogUtil;
import com.ralbetec.jalnoren.pay.internal.PayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付 SDK 的统一入口：微信与微信小程序走微信开放平台 SDK，其余走各家的支付 SDK；结果以 PayResult 交给监听
 */
public class JalnoRenPay {
    private final Activity activity;
    private PayType payType;
    private Map<PayType, AbstractPayParams> payParams;
    private String params;
    private IOnPaymentListener listener;

    private JalnoRenPay(Activity activity) {
        this.activity = activity;
    }

    public static JalnoRenPay with(Activity activity) {
        return new JalnoRenPay(activity);
    }

    public JalnoRenPay payType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public JalnoRenPay customPayParamsMap(Map<PayType, AbstractPayParams> payParams) {
        this.payParams = payParams;
        return this;
    }

    /** 服务器下单返回的支付参数 */
    public JalnoRenPay params(String params) {
        this.params = params;
        return this;
    }

    public JalnoRenPay setOnPaymentListener(IOnPaymentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * payType must be set before start. A null type fails both WeChat checks and then throws at
     * payType.name().
     */
    public boolean start() {
        LogUtil.i("JalnoRenPay start " + payType + " params:" + params);
        if (payType == PayType.WECHAT || payType == PayType.WECHAT_APPLET) {
            return startWechat();
        }
        // The vendor code maps to a status: PAID gives SUCCESS, CANCELLED gives CANCEL, and any
        // other code gives FAIL. The raw code and message are passed along. start returns true
        // once the call is handed over.
        VendorPaySdk.pay(activity, payType.name(), params, payParams == null ? null : payParams.get(payType), (code, message) ->
                notifyResult(code == VendorPaySdk.PAID ? PayResult.SUCCESS : code == VendorPaySdk.CANCELLED ? PayResult.CANCEL : PayResult.FAIL, code, message));
        return true;
    }

    private boolean startWechat() {
        JSONObject p;
        try {
            // Null params and malformed JSON both end in FAIL with code -1.
            p = new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            notifyResult(PayResult.FAIL, -1, "params error");
            return false;
        }
        // Missing keys read as empty strings instead of failing here.
        String appId = p.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        // If the WeChat app is not installed, the listener gets FAIL with code -5 and no request
        // is sent.
        if (!api.isWXAppInstalled()) {
            notifyResult(PayResult.FAIL, -5, "未安装微信");
            return false;
        }
        api.registerApp(appId);
        BaseReq req;
        if (payType == PayType.WECHAT_APPLET) {
            WXLaunchMiniProgram.Req r = new WXLaunchMiniProgram.Req();
            r.userName = p.optString("userName");
            r.path = p.optString("path");
            req = r;
        } else {
            PayReq r = new PayReq();
            r.appId = appId;
            r.partnerId = p.optString("partnerid");
            r.prepayId = p.optString("prepayid");
            r.packageValue = p.optString("package");
            r.nonceStr = p.optString("noncestr");
            r.timeStamp = p.optString("timestamp");
            r.sign = p.optString("sign");
            req = r;
        }
        // The result only says whether IWXAPI accepted the request. No PayResult reaches the
        // listener on this path.
        return api.sendReq(req);
    }

    private void notifyResult(int status, int code, String error) {
        LogUtil.i("JalnoRenPay result " + payType + " status:" + status + " code:" + code + " " + error);
        if (listener != null) {
            listener.onResult(new PayResult(status, code, error));
        }
    }

    /** 结束本次支付：之后的 SDK 结果不再回调 */
    public void exit(Activity activity, ExitCallback callback) {
        listener = null;
        if (callback != null) {
            callback.onExit(payType);
        }
    }

    public void destroy(Application application) {
        listener = null;
    }
}
