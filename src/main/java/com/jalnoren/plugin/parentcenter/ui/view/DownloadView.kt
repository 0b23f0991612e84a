/*
 * Adds to BaseView the callback that DownloadPresenter calls with the stored zip details.
 */
package com.jalnoren.plugin.parentcenter.ui.view

import com.jalnoren.plugin.parentcenter.bean.VideoZipBean

interface DownloadView : BaseView {
    fun success(videoBean: VideoZipBean)
}
