/*
 * Wraps an IPayCallback so each pay event is first forwarded to it, then recorded as an analytics
 * event through the config's analytics callback, tagged with the platform string. The wrapped
 * callback and the analytics side are null-checked independently, so either may be absent. Each
 * callback method reports under its own fixed event key.
 */
package com.ralbetec.jalnoren.pay.http.payflow;

import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IPayCallback;
import com.ralbetec.jalnoren.pay.http.PayHttpConfig;

import org.json.JSONException;
import org.json.JSONObject;

//每个渠道统计支付情况
public class AnalyticsPayCallback implements IPayCallback {

    private String platform;
    private IPayCallback callback;
    private PayHttpConfig config;

    /**
     * Any argument may be null; platform is passed to recordEvent as given.
     */
    public AnalyticsPayCallback(IPayCallback callback, PayHttpConfig config, String platform) {
        this.callback = callback;
        this.config = config;
        this.platform=platform;
    }

    /**
     * Forwarding runs before recording, so an exception thrown by the wrapped callback stops the
     * event from being recorded.
     */
    @Override
    public void onSuccess() {
        if(this.callback!=null){
            this.callback.onSuccess();
        }
        if(this.config!=null && this.config.getAnalyticsCallback()!=null){
            this.config.getAnalyticsCallback().recordEvent("Y1AE81B0A_850E_4DC8_9BFA_7B0AFC0470ED",  platform);
        }
    }

    @Override
    public void onQrcode(PayType type, String qrcode) {
        if(this.callback!=null){
            this.callback.onQrcode(type, qrcode);
        }
        if(this.config!=null && this.config.getAnalyticsCallback()!=null){
            this.config.getAnalyticsCallback().recordEvent("E6B3040AD_DE7A_493F_A4F9_CC76DE3600CD",  platform);
        }
    }

    @Override
    public void onCancel() {
        if(this.callback!=null){
            this.callback.onCancel();
        }
        if(this.config!=null && this.config.getAnalyticsCallback()!=null){
            this.config.getAnalyticsCallback().recordEvent("RB2EA1017_1ECC_4576_922B_6AD521E05892",  platform);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if(this.callback!=null){
            this.callback.onFail(code, msg);
        }
        if(this.config!=null && this.config.getAnalyticsCallback()!=null){
            // Failure details go into a JSON object holding the message, account id and platform,
            // while the code travels separately as the second argument. A JSONException only stops
            // filling the object, and whatever keys were already set are still sent.
            JSONObject obj=new JSONObject();
            try {
                obj.put("error", msg);
                obj.put("accoutId", config.getAccountId());
                obj.put("platform", platform);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.config.getAnalyticsCallback().recordEvent("K7832B5B7_B527_4778_92A5_3C1E827237C3", String.valueOf(code), obj.toString());
        }
    }

    @Override
    public void onServerSuccess() {
        if(this.callback!=null){
            this.callback.onServerSuccess();
        }
        if(this.config!=null && this.config.getAnalyticsCallback()!=null){
            this.config.getAnalyticsCallback().recordEvent("T6B71B8F0_351D_4E2C_9460_FD7AB21F0AFB",  platform);
        }
    }

    @Override
    public void onServerFail(String msg) {
        if(this.callback!=null){
            this.callback.onServerFail(msg);
        }
        if(this.config!=null && this.config.getAnalyticsCallback()!=null){
            // Unlike onFail, the JSON carries no platform; platform takes the second argument's
            // place instead of a code.
            JSONObject obj=new JSONObject();
            try {
                obj.put("error", msg);
                obj.put("accoutId", config.getAccountId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.config.getAnalyticsCallback().recordEvent("U66ABD55D_DE28_4FE3_B8B5_A0EF9CA85865", platform, obj.toString());
        }
    }
}
