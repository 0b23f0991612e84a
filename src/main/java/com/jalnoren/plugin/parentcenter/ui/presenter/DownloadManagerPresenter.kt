/*
 * Builds the download manager's list of sub-packages from a JSON list stored under the
 * "child_package_list" key in SpUtil. initSonPackageData parses that list, sums the on-disk size
 * of each entry's folders, and fills in its size and describe text using getTime. It then filters
 * and sorts the entries before handing them to DownloadManagerView. The view gets initPackSize
 * only when stored data exists, but it always gets initPackList, which is empty when nothing is
 * stored.
 */
package com.jalnoren.plugin.parentcenter.ui.presenter

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.SdUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Date

/**
 * 下载管理数据处理类
 *
 */
class DownloadManagerPresenter(private val view: DownloadManagerView) : BasePresenter<DownloadManagerView>() {

    /**
     * 获取时间
     *
     * @param timeStamp
     * @return
     */
    fun getTime(timeStamp: String): String = if (!TextUtils.isEmpty(timeStamp)) {
        // The timestamp is in seconds and must parse as a Long; it is multiplied by 1000 below to
        // give milliseconds for Date.
        val timeStampLong = timeStamp.toLong()
        if (timeStampLong <= 0) {
            "未使用过"
        } else {
            val gapCount = DateUtil.getGapCount(Date(timeStampLong * 1000), Date())
            // A gap of 1 gives "昨天使用" and a gap of 3 gives "3天前使用". Zero or a negative gap falls
            // through to "今天使用", the same text an empty timestamp gets.
            if (gapCount == 1) {
                "昨天使用"
            } else if (gapCount > 0) {
                "${gapCount}天前使用"
            } else {
                "今天使用"
            }
        }
    } else {
        "今天使用"
    }

    /**
     * 得到分包信息
     *
     */
    fun initSonPackageData() {
        var arrayIsOpenSonPackageList: ArrayList<SonPackageBean> = arrayListOf()
        var allSonPackSize = 0L
        val sonPackageDate = SpUtil.getString("child_package_list", "")
        BBLogUtil.e("SonPackageData $sonPackageDate")
        if (!TextUtils.isEmpty(sonPackageDate)) {
            val listType = object : TypeToken<List<SonPackageBean>>() {}.type
            val sonArrayList: List<SonPackageBean> = Gson().fromJson(sonPackageDate, listType)
            sonArrayList.forEach {
                var packSize = 0L
                if (!TextUtils.isEmpty(it.subpkgPath)) {
                    // Both path fields may hold several folders joined by "|"; for example "a|b"
                    // adds the sizes of folders a and b.
                    val subPackPathList = it.subpkgPath.split("|")
                    subPackPathList.forEach {
                        packSize += SdUtil.getFolderSize(File(it))
                    }
                }
                if (!TextUtils.isEmpty(it.subsoundPath)) {
                    val soundPathList = it.subsoundPath.split("|")
                    soundPathList.forEach {
                        packSize += SdUtil.getFolderSize(File(it))
                    }
                }

                //获取分包的大小
                it.packSize = packSize
                val size = SdUtil.getFormatSize(it.packSize)
                val time = getTime(it.timestamp)
                // The describe text is set on every parsed entry, including entries that are
                // filtered out below.
                it.describe = "大小: $size $time"
                // An entry is listed only if its isOpen is not "1", it takes up space, and its
                // timestamp is neither "-1" nor "0". Only listed entries count toward the total
                // size.
                if (it.isOpen != "1" && it.packSize > 0 && "-1" != it.timestamp && "0" != it.timestamp) {
                    arrayIsOpenSonPackageList.add(it)
                    allSonPackSize += it.packSize
                }
            }
            // Sorts by numeric timestamp in ascending order, so the oldest-used packages come
            // first.
            Collections.sort(arrayIsOpenSonPackageList, object : Comparator<SonPackageBean> {
                override fun compare(
                    sonPackageBean1: SonPackageBean?,
                    sonPackageBean2: SonPackageBean?
                ): Int {
                    val compareValue1 = sonPackageBean1!!.timestamp.toLong()
                    val compareValue2 = sonPackageBean2!!.timestamp.toLong()
                    return compareValue1.compareTo(compareValue2)
                }
            })
            view.initPackSize(SdUtil.getFormatSize(allSonPackSize))
        }
        view.initPackList(arrayIsOpenSonPackageList)
    }


}
