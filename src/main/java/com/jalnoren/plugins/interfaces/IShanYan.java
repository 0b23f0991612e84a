package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.BaseNetBean;

import rx.Observable;

/**
 * 闪验一键登录插件
 */
public interface IShanYan {
    /** usageType 3 登录，4 绑定；结果 status：0 失败、1 成功（info 为 token）、2 切换号码、3 取消 */
    Observable<BaseNetBean<String>> Login(int usageType);

    String getPhoneInfo();

    void setLoginPhoneNumber(String phone);
}
