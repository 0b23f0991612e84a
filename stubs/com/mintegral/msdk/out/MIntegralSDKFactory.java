package com.mintegral.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mintegral SDK entry: set-up with the app's id and key, and ad preloading. */
public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }

    public static class MIntegralSDK {
        public String appId;
        public final Map<String, Object> preloaded = new HashMap<>();

        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        public void init(Map<String, String> config, Context context) {
            appId = config.get("appId");
        }

        /**
         * Only records the properties in preloaded; the Mintegral SDK fetches ads for them ahead
         * of time.
         */
        public void preload(Map<String, Object> properties) {
            preloaded.putAll(properties);
        }
    }
}
