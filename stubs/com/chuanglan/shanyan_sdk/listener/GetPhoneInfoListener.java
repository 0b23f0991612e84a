// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): pre-fetch result listener.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String info);
}
