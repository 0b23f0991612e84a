package com.jalnoren.plugins.interfaces;

/**
 * 家长中心插件
 */
public interface IParentCenter {
    void toPayMethod(String productId, String source);

    void getSkuDetails();

    void exitGameEvents();
}
