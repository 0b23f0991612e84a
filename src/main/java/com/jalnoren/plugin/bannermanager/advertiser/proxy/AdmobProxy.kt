package com.jalnoren.plugin.bannermanager.advertiser.proxy

import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserProxy

/** An Admob banner config: usable when the Admob SDK is there and the config has a unit id. */
class AdmobProxy(bean: AdConfigItemBean) : BaseAdvertiserProxy("Admob_Banner", bean) {
    override fun isParamsValid() = !getAdConfigItem().adUnitId.isNullOrEmpty()

    override fun getSdkClassNames() = arrayOf("com.google.android.gms.ads.AdView")
}
