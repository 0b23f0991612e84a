/*
 * Holds the current reporting context for TopOn native ads, which is the source, slot and
 * placement strings set by callers. It also sends fixed events through UmengAnalytics, each tagged
 * with the platform name. exposePrimaryMaterial and exposeSecondaryMaterial build a
 * MaterialInfoBean from the ad's text and image fields plus that context, keep it, and report an
 * exposure. The click methods later report a click on whichever bean is kept. The setters should
 * therefore run before exposing, because each bean is built with the context values of that
 * moment.
 */
package com.jalnoren.plugin.topon.analysis

import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.umeng.UmengAnalytics

/**
 * 数据统计
 */
object StatisticalManager {

    /**
     * Set only through the setters below. The expose methods read these when building a bean.
     */
    private var adSource: String = ""
    private var adSlot: String = ""
    private var adPlacement: String = ""

    /**
     * Every send method passes this as the second argument of its event.
     */
    private var platform = "Topon"
    /**
     * Event ids are fixed here, and the getters below return them unchanged.
     */
    private var importEvent = "8CFA5FFFC35766C740424B4343070780"

    private var finalEvent = "2900FFC473CE5FAF76992F1E24C75989"
    private var whileEvent = "967AA88036D0C4DA39E790BEDB84566D"
    private var throwEvent = "1880326DB44C90758A93A98397772E72"
    private var nativeEvent = "7FCBF59EEB0F1D04ECB68CC772A94AB7"
    private var superEvent = "8DE3C0E4A9063234BE0D76E5609F6D7E"

    private var primaryMaterial: MaterialInfoBean? = null
    private var secondaryMaterial: MaterialInfoBean? = null


    /**
     * 点击主素材
     */
    fun clickPrimaryMaterial() {
        // Does nothing until exposePrimaryMaterial has stored a bean.
        primaryMaterial?.sendClick()
    }

    /**
     * 点击次素材
     */
    fun clickSecondaryMaterial() {
        // Does nothing until exposeSecondaryMaterial has stored a bean.
        secondaryMaterial?.sendClick()
    }

    fun sendFinalEvent() {
        UmengAnalytics.get()
            .sendEvent(finalEvent, platform)
    }


    fun sendWhileEvent() {
        UmengAnalytics.get()
            .sendEvent(whileEvent, platform)
    }

    fun sendThrowEvent() {
        UmengAnalytics.get()
            .sendEvent(throwEvent, platform)
    }

    fun sendNativeEvent() {
        UmengAnalytics.get()
            .sendEvent(nativeEvent, platform)
    }

    fun sendSuperEvent() {
        UmengAnalytics.get()
            .sendEvent(superEvent, platform)
    }

    fun sendImportEvent() {
        UmengAnalytics.get()
            .sendEvent(importEvent, platform)
    }

    fun getNativeEvent(): String {
        return nativeEvent
    }

    fun getSuperEvent(): String {
        return superEvent
    }

    fun getAdSource(): String {
        return adSource
    }

    fun getAdSlot(): String {
        return adSlot
    }

    fun getFinalEvent(): String {
        return finalEvent
    }

    fun getAdPlacement(): String {
        return adPlacement
    }

    fun getImportEvent(): String {
        return importEvent
    }

    fun getPrimaryMaterial(): MaterialInfoBean? {
        return primaryMaterial
    }

    fun getWhileEvent(): String {
        return whileEvent
    }

    fun getPlatform(): String {
        return platform
    }

    fun getSecondaryMaterial(): MaterialInfoBean? {
        return secondaryMaterial
    }

    fun getThrowEvent(): String {
        return throwEvent
    }

    /**
     * Sets adSlot, which only secondary exposures use.
     */
    fun setAdpAdSlot(adSlot: String) {
        this.adSlot = adSlot
    }

    fun setAdSource(adSource: String) {
        this.adSource = adSource
    }

    fun setAdPlacement(adPlacement: String) {
        this.adPlacement = adPlacement
    }

    fun setPrimaryMaterial(primaryMaterial: MaterialInfoBean?) {
        this.primaryMaterial = primaryMaterial
    }

    fun setSecondaryMaterial(secondaryMaterial: MaterialInfoBean?) {
        this.secondaryMaterial = secondaryMaterial
    }


    /**
     * 上报主素材
     */
    fun exposePrimaryMaterial(customNativeAd: CustomNativeAd, position: Int) {
        // Replaces the kept primary bean, so later clicks go to the most recently exposed ad. The
        // primary bean takes adPlacement, while the secondary one takes adSlot.
        primaryMaterial = MaterialInfoBean(
            customNativeAd.title,
            customNativeAd.descriptionText,
            customNativeAd.iconImageUrl,
            customNativeAd.mainImageUrl,
            TopOnAnalysisUtil.getPositionName(position),
            adSource,
            adPlacement,
            "17"
        )
        primaryMaterial?.sendExposure()
    }

    /**
     * 上报次素材
     */
    fun exposeSecondaryMaterial(customNativeAd: CustomNativeAd, position: Int) {
        // Position 8 skips the exposure and leaves any earlier secondary bean in place, so a click
        // then reports that older bean.
        if (position == 8) {
            return
        }
        secondaryMaterial = MaterialInfoBean(
            customNativeAd.title,
            customNativeAd.descriptionText,
            customNativeAd.iconImageUrl,
            customNativeAd.mainImageUrl,
            TopOnAnalysisUtil.getPositionName(position),
            adSource,
            adSlot,
            "1"
        )
        secondaryMaterial?.sendExposure()
    }

}
