/*
 * Holds the settings of an AgreementManager.Builder as plain mutable properties, read once when
 * the object is built, so later builder changes are not seen here. tag and urlList are never taken
 * from the builder and stay null until a caller assigns them.
 */
package com.ralbetec.jalnoren.agreement.core.bean

import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager

/**
 * 协议信息实体类 - 管理协议相关数据
 */
class AgreementInfoBean (builder: AgreementManager.Builder ) {
    
    /**
     * 协议类型
     */
    var agreementType = 1
    
    /**
     * 标签
     */
    var tag: String? = null
    
    /**
     * 协议 URL 列表
     */
    var urlList: List<String>? = null
    
    /**
     * 是否使用宽视口
     */
    var useWideViewPort = true
    
    /**
     * 界面类型
     */
    var viewType = 0
    
    /**
     * 标题
     */
    var title: String? = null
    
    /**
     * 横竖屏展示
     */
    var orientation = 0
    
    /**
     * 请求码
     */
    var requestCode = 0
    
    /**
     * 协议url
     */
    var url: String? = null
    
    /**
     * 协议h5url
     */
    var h5Url: String? = null
    
    /**
     * 协议路径
     */
    var path: String? = null
    
    /**
     * 平台ID
     */
    var platformId: String? = null
    
    /**
     * 服务协议构建器
     */
    var serviceAgreementBuilder: AgreementManager.Builder? = null
    
    /**
     * 是否通过系统浏览器打开跳转链接
     */
    var jumpLinkBySystemBrowser = false
    
    /**
     * 确认文案
     */
    var confirmStr: String? = null
    
    /**
     * 取消文案
     */
    var cancelStr: String? = null
    
    /**
     * Property initializers above run before this block, so defaults such as agreementType = 1 or
     * useWideViewPort = true are always replaced by the builder's values; every other property
     * except tag and urlList is overwritten here.
     */
    init {
        agreementType = builder.getAgreementType()
        viewType = builder.getViewType()
        title = builder.getTitle()
        orientation = builder.getOrientation()
        requestCode = builder.getRequestCode()
        url = builder.getUrl()
        h5Url = builder.getH5Url()
        path = builder.getPath()
        platformId = builder.getPlatformId()
        // Keeps the builder's nested builder reference as returned, without building anything from
        // it.
        serviceAgreementBuilder = builder.getServiceAgreementBuilder()
        useWideViewPort = builder.getUseWideViewPort()
        jumpLinkBySystemBrowser = builder.isJumpLinkBySystemBrowser()
        confirmStr = builder.getConfirmStr()
        cancelStr = builder.getCancelStr()
    }
}
