package com.ralbetec.jalnoren.account.base.interfaces;

import com.ralbetec.jalnoren.account.base.model.BabyInfoBean;
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean;
import com.ralbetec.jalnoren.account.base.model.UcenterBean;
import com.ralbetec.jalnoren.account.base.model.UserInfoBean;

/**
 * 账号监听接口
 */

public abstract class IAccountListener {


    /**
     *
     * @param userInfo  用户基本信息
     * @param userBaby  用户宝宝信息
     * @param userVip   用户vip信息
     * @param userThirdBind  用户三方绑定信息
     */
    public void onInitAccountData(UserInfoBean userInfo, BabyInfoBean userBaby,
                                  UcenterBean userVip,ThirdBindInfoBean userThirdBind){};


    /**
     *
     * @param isLogin   true:表示已登录
     * @param isLatest   false:表示被挤下线
     */
    public void loginStateChange(boolean isLogin,boolean isLatest,boolean isExpire){};

    /**
     * 宝宝信息更新
     */
    public void onBabyInfoChange(BabyInfoBean babyInfoBean){};

}
