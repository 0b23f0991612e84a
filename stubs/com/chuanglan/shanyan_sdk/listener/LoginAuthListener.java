// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): login-auth result listener.
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String info);
}
