// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk). The carrier is played by the
// system property "shanyan.phone" (the SIM's number, default 13800138000; empty means no SIM): init
// answers 1022, the pre-fetch gives the masked number, and login auth gives the token "sy-<number>",
// which the stand-in account server takes for User/autoLogin. Results come later on the main thread,
// as the SDK's do.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private boolean initialized;
    private boolean prefetched;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static String phone() {
        return System.getProperty("shanyan.phone", "13800138000");
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = appId != null && !appId.isEmpty();
            listener.getInitStatus(initialized ? 1022 : 1003, initialized ? "初始化成功" : "appId为空");
        });
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String p = phone();
            if (!initialized || p.length() != 11) {
                listener.getPhoneInfoStatus(1023, "{\"innerCode\":\"" + (initialized ? "2001" : "1001") + "\",\"innerDesc\":\"预取号失败\"}");
                return;
            }
            prefetched = true;
            listener.getPhoneInfoStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"预取号成功\",\"message\":\"success\",\"number\":\""
                    + p.substring(0, 3) + "****" + p.substring(7) + "\",\"protocolName\":\"中国移动认证服务条款\","
                    + "\"protocolUrl\":\"https://wap.cmpassport.com/resources/html/contract.html\",\"telecom\":\"CMCC\"}");
        });
    }

    public void loginAuth(LoginAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (prefetched) {
                listener.getLoginTokenStatus(1000, "{\"token\":\"sy-" + phone() + "\"}");
            } else {
                listener.getLoginTokenStatus(1011, "{\"innerCode\":\"1011\",\"innerDesc\":\"未预取号\"}");
            }
        });
    }

    public void clearScripCache(Context context) {
        prefetched = false;
    }
}
