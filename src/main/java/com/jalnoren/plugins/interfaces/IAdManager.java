package com.jalnoren.plugins.interfaces;

/**
 * 广告管理插件
 */
public interface IAdManager {
    void removeAllBanner();
}
