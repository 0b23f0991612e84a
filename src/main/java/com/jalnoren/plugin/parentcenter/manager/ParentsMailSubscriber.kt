/*
 * Merges newly fetched parent mail with the locally stored mail and keeps at most 30 items. It
 * saves the result, sets the SP flag for the home screen's red dot and posts an update event. A
 * failed or empty response changes nothing.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.jalnoren.plugin.parentcenter.file.ParentsMailFile
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.SpUtil
import rx.Observer

class ParentsMailSubscriber internal constructor() : Observer<BaseRespBean<MutableList<MailBean>>> {
    override fun onCompleted() {
        // do nothing
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onNext(response: BaseRespBean<MutableList<MailBean>>?) {
        if (response != null && response.isSuccess && response.data != null && response.data.isNotEmpty()) {
            //合并本地已有邮件
            response.data.addAll(ParentsMailFile.getParentsMail())

            //顶部30
            if (response.data.size > 30) {
                // Fetched mail comes first, so 25 fetched plus 20 stored keeps all 25 fetched
                // items and the first 5 stored ones.
                response.data = response.data.subList(0, 30)
            }

            //存储到本地
            ParentsMailFile.saveParentsMail(response.data)

            //存SP，首页控制小红点
            SpUtil.putBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", true)
            RxBus.get().post("PC_UPDATE_PARENTS_MAIL_NUM", true)
        }
    }
}
