package com.jalnoren.plugin.parentcenter.manager

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.bean.ContactBean
import com.jalnoren.utils.UrlUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** The parent center's contacts from the server, in order: QQ group, WeChat, brand. Kept once loaded. */
object ContactManager {
    var contacts: List<ContactBean> = emptyList()
        private set

    /** Loads the contacts, then tells the listener (at once when already loaded). */
    fun requestContacts(listener: View.OnClickListener) {
        if (contacts.isNotEmpty()) return listener.onClick(View(App.get()))
        PCManage.getApi().getContacts().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.isSuccess && it.data != null) {
                    contacts = it.data
                    listener.onClick(View(App.get()))
                }
            }, { })
    }

    /** The QQ group, its image shown in the view. */
    fun getQqGroupContact(image: ImageView): ContactBean? = contacts.getOrNull(0)?.also {
        Glide.with(image.context).load(UrlUtil.getUrl4ResourceUrl() + it.image).placeholder(R.mipmap.iv_jalnoren)
            .error(R.mipmap.iv_jalnoren).into(image)
    }

    fun findContact(image: ImageView): ContactBean? = getQqGroupContact(image)

    fun getWechatContact(): ContactBean? = contacts.getOrNull(1)
}
