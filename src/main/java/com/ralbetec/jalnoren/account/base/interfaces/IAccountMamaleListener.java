package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean;
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean;
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean;

import java.util.List;

/**
 * 账号监听接口（联永渠道）
 */

public abstract class IAccountMamaleListener {


    /**
     *  @param userInfo  用户基本信息
     */
    public void onInitAccountData(LyUserInfoBean userInfo, List<LyOnlineDeviceDataBean> devices,List<LyPayStatusBean> payStatuses){};


    /**
     *
     * @param isLogin   true:表示已登录
     * @param isLatest   false:表示被挤下线
     */
    public void loginStateChange(boolean isLogin,boolean isLatest){};


}
