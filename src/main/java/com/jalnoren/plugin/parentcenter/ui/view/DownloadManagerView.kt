/*
 * Screen callbacks taking a size already formatted as text and a SonPackageBean list.
 */
package com.jalnoren.plugin.parentcenter.ui.view

import com.jalnoren.plugin.parentcenter.base.SonPackageBean

interface DownloadManagerView {
    fun initPackSize(size: String)

    fun initPackList(list: ArrayList<SonPackageBean>)
}
