/*
 * Finds and shows the user agreement and the privacy policy, and keeps downloaded copies of them
 * current. showAgreement and getAgreement route by type code (2 user, 1 privacy) to findUserPath
 * or findPrivacyPath, which prefer the HTML file under the files directory over the bundled assets
 * copy and can write the chosen path into the builder. fetchAgreementUpdate asks the server for
 * the protocol list. processProtocolList compares each entry's idValue with the JSON cached
 * through SpUtil. downloadAgreementFile then writes the new HTML, caches the entry and raises a
 * pending-update flag. After an app version increase, checkAppVersionUpdate deletes the downloaded
 * files and cached entries, so lookups fall back to assets.
 */
package com.ralbetec.jalnoren.agreement.core.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean
import com.ralbetec.jalnoren.agreement.core.bean.BaseNetBean
import com.ralbetec.jalnoren.agreement.core.bean.ProtocolInfoBean
import com.ralbetec.jalnoren.agreement.core.common.AgreementHelper
import com.ralbetec.jalnoren.agreement.core.common.ApkUtil
import com.ralbetec.jalnoren.agreement.core.common.FileUtil
import com.ralbetec.jalnoren.agreement.core.common.SpUtil
import com.ralbetec.jalnoren.agreement.core.common.UrlUtil
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager
import com.ralbetec.jalnoren.base.proxy.LogUtil
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

/**
 * 协议管理器（默认）--管理APP的用户协议和隐私政策
 */
object NormalAgreementManager : IAgreementManager {

    /**
     * Both lookups use the same relative path, so the downloaded copy and the assets copy share a
     * name such as web/privacy_agreement.html.
     */
    private const val webDirName: String = "web/"
    private const val userAgreementFileName: String = "user_agreement.html"
    private const val privacyAgreementFileName: String = "privacy_agreement.html"

    /**
     * These strings are compared with the server's typeText, while the rest of the class uses the
     * Int codes 1 and 2 for the same two types.
     */
    private const val privacyTypeCode = "1" //协议类型代码 1.隐私政策
    private const val userTypeCode = "2" //协议类型代码 2.用户协议

    /**
     * 显示用户协议或隐私政策
     */
    override fun showAgreement(activity: Activity, builder: AgreementManager.Builder): Boolean {
        // For any agreementType other than 1 or 2, info stays null and showAgreement returns false
        // without opening anything.
        var info: AgreementInfoBean? = null
        when (builder.agreementType) {
            2 -> { //用户协议
                info = createUserInfo(activity, builder)
            }
            1 -> { //隐私政策
                info = createPrivacyInfo(activity, builder)
            }
            else -> {
            }
        }
        // The activity opens only when a bean was built, which means a local or assets copy was
        // found.
        info?.let {
            //跳转协议页面
            AgreementHelper.startAgreementActivity(activity, it)
            return true
        }
        return false
    }

    /**
     * The null builder means the lookup only returns the path and updates nothing. It returns ""
     * for an unsupported type or when neither copy exists.
     */
    override fun getAgreement(context: Context, type: Int): String {
        return when (type) {
            2 -> findUserPath(context, null)
            1 -> findPrivacyPath(context, null)
            else -> "" //协议类型不支持
        }
    }

    //region 内部逻辑处理

    private fun createUserInfo(context: Context, builder: AgreementManager.Builder): AgreementInfoBean? {
        // The lookup runs first so the builder already holds the resolved path when
        // AgreementInfoBean is built from it below.
        val path = findUserPath(context, builder)
        // The default title is applied only for viewType 0 and only when the caller gave no title.
        if (builder.viewType == 0) {
            if (TextUtils.isEmpty(builder.title)) {
                builder.setTitle("用户服务协议")
            }
        }
        if (!TextUtils.isEmpty(path)) {
            val info = AgreementInfoBean(builder)
            // The flag is set by downloadAgreementFile after a download. When the flag is true,
            // the bean's tag carries the flag's key name.
            if (SpUtil.getBoolean(context, "PROTOCOL_UPDATE_USER", false)) {
                info.tag = "PROTOCOL_UPDATE_USER"
            }
            return info
        }
        // A null result here makes showAgreement return false.
        return null
    }

    /**
     * This works the same way as createUserInfo, but with the privacy file, its own default title
     * and the PROTOCOL_UPDATE_PRIVACY flag.
     */
    private fun createPrivacyInfo(context: Context, builder: AgreementManager.Builder): AgreementInfoBean? {
        val path = findPrivacyPath(context, builder)
        if (builder.viewType == 0) {
            if (TextUtils.isEmpty(builder.title)) {
                builder.setTitle("用户隐私政策")
            }
        }
        if (!TextUtils.isEmpty(path)) {
            val info = AgreementInfoBean(builder)
            if (SpUtil.getBoolean(context, "PROTOCOL_UPDATE_PRIVACY", false)) {
                info.tag = "PROTOCOL_UPDATE_PRIVACY"
            }
            return info
        }
        return null
    }

    /**
     * 查找用户协议路径,同时更新builder中的信息
     */
    private fun findUserPath(context: Context, builder: AgreementManager.Builder?): String {
        //优先查找本地文件路径
        val filePath = FileUtil.getFilesDirPath(context)
        // A downloaded copy wins over assets. If the files dir path is D, the file checked is D +
        // "web/user_agreement.html".
        val path = filePath + webDirName + userAgreementFileName
        val file = File(path)
        if (file.exists()) {
            builder?.setPath(file.path)
            return file.path
        }

        //本地没有去查找资源文件路径
        val assetsPath = webDirName + userAgreementFileName
        if (FileUtil.existsInAssets(context, assetsPath)) {
            val path = "file:///android_asset/$assetsPath"
            builder?.setPath(path)
            return path
        }

        //无本地文件，无assets文件
        return ""

    }

    /**
     * 查找隐私政策路径,同时更新builder中的信息
     */
    private fun findPrivacyPath(context: Context, builder: AgreementManager.Builder?): String {
        //优先查找本地文件路径
        val filePath = FileUtil.getFilesDirPath(context)
        // The lookup order is the same as findUserPath: first the files directory copy, then
        // assets, then "".
        val path = filePath + webDirName + privacyAgreementFileName
        val file = File(path)
        if (file.exists()) {
            builder?.setPath(file.path)
            return file.path
        }

        //本地没有去查找资源文件路径
        val assetsPath = webDirName + privacyAgreementFileName
        if (FileUtil.existsInAssets(context, assetsPath)) {
            val path = "file:///android_asset/$assetsPath"
            builder?.setPath(path)
            return path
        }


        //无本地文件，无assets文件
        return ""
    }

    //endregion

    //region 协议更新接口的方法

    /**
     * 检查App版本号是否改变，来判断是否删除旧的协议文件
     */
    fun checkAppVersionUpdate(context: Context) {
        // The default of 0 makes any positive version code on the first launch count as an
        // upgrade, which clears both documents.
        val lastOpenVersion = SpUtil.getLong(context, "LAST_OPEN_VERSION_CODE", 0L);
        val appVersion = ApkUtil.getVersionCode(context)
        // Only a strictly higher version code clears anything; the same or a lower one leaves the
        // files in place.
        if (appVersion > lastOpenVersion) { //判断App版本是否升级
            //清除旧的协议文件和缓存
            clearAgreementFile(context, 1) //隐私政策
            // Only the files and the cached info entries are removed; the PROTOCOL_UPDATE_* flags
            // keep their values.
            clearAgreementFile(context, 2) //用户协议
        }
        //记录当前App版本
        SpUtil.setLong(context, "LAST_OPEN_VERSION_CODE", appVersion)
    }


    /**
     * 检测协议更新 用户协议、隐私政策
     */
    fun fetchAgreementUpdate(context: Context) {
        // When no API service is available, the method returns without making a request.
        if (AgreementHelper.getApiService() == null) return
        val url = UrlUtil.getProtocolUpdateUrl()
        //执行请求
        AgreementHelper.getApiService()!!.postProtocolInfo(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseNetBean<ProtocolInfoBean>> {
                override fun onCompleted() {
                }

                // Errors are only logged; the cached files and flags stay as they were.
                override fun onError(e: Throwable?) {
                    LogUtil.e("[agreement]", e?.message)
                }

                // Because of observeOn, this runs on the main thread, and any downloads are
                // started from here.
                override fun onNext(t: BaseNetBean<ProtocolInfoBean>?) {
                    if (t != null && t.isSuccess()) {
                        // A null or empty list skips processing entirely.
                        if (!t.data.isNullOrEmpty()) {
                            processProtocolList(context, t.data!!)
                        }
                    }
                }
            })
    }

    /**
     * 是否有待更新的信息
     *
     * @param type 协议类型 1.隐私政策 2.用户协议
     * @return 是否有待更新的信息
     */
    fun hasPendingUpdate(context: Context, type: Int): Boolean {
        //条件类型 1.隐私政策 2.用户协议
        val conditionKey = when (type) {
            // These are the same keys that downloadAgreementFile sets to true after writing a new
            // file.
            1 -> "PROTOCOL_UPDATE_PRIVACY"
            2 -> "PROTOCOL_UPDATE_USER"
            else -> return false//不支持的类型，默认无更新消息
        }
        //查询是否有更新的可能标记
        val hasMessage = SpUtil.getBoolean(context, conditionKey, false)
        // Returns false when the key was never written.
        return hasMessage
    }


    /**
     * 解析协议信息列表
     */
    private fun processProtocolList(context: Context, beanList: List<ProtocolInfoBean>) {
        //因为类型1或者类型2的协议信息,可能返回多个，这里处理只取第一次出现的可能的有效信息
        var validPrivacy = false
        // Each flag ensures only the first entry of its type is handled. Later duplicates, and
        // entries whose typeText is neither code, are ignored.
        var validUser = false
        for (proBean in beanList) {
            if (TextUtils.equals(privacyTypeCode, proBean.typeText) && !validPrivacy) {
                //隐私政策
                //判断本地缓存如果存在隐私政策
                validPrivacy = true
                // If the cached idValue is 7 and the server sends 8, or nothing valid is cached,
                // the new version is downloaded. If both are 7, nothing happens.
                val existsBean = loadProtocolInfo(context, "PROTOCOL_INFO_PRIVACY", privacyAgreementFileName)
                //需要下载的隐私政策
                if (existsBean == null || !TextUtils.equals(existsBean.idValue, proBean.idValue)) {
                    //没有协议文件或者协议文件有更新，需要去下载协议
                    downloadAgreementFile(context, proBean)
                }
            } else if (TextUtils.equals(userTypeCode, proBean.typeText) && !validUser) {
                //用户协议
                //判断本地缓存如果存在用户协议
                validUser = true
                // This applies the same idValue comparison as the privacy branch, using the user
                // agreement's key and file.
                val existsBean = loadProtocolInfo(context, "PROTOCOL_INFO_USER", userAgreementFileName)
                //需要下载的用户协议
                if (existsBean == null || !TextUtils.equals(existsBean.idValue, proBean.idValue)) {
                    //没有协议文件或者协议文件有更新，需要去下载协议
                    downloadAgreementFile(context, proBean)
                }
            }
        }
    }

    /**
     * 读取本地存储的协议信息
     */
    private fun loadProtocolInfo(context: Context, spKey: String, localFileName: String): ProtocolInfoBean? {
        // The cached JSON counts only while the downloaded file exists. If the file was deleted,
        // the result is null, and a download follows even if the entry is still stored.
        val localPath = FileUtil.getFilesDirPath(context) + webDirName + localFileName
        val file = File(localPath)
        if (file.exists()) {
            val localBeanString = SpUtil.getString(context, spKey, "")
            if (!TextUtils.isEmpty(localBeanString)) {
                try {
                    // A parse failure is printed and falls through to null, which causes a fresh
                    // download.
                    val localBean = Gson().fromJson(localBeanString, ProtocolInfoBean::class.java)
                    //返回本地缓存
                    return localBean
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }


    /**
     * 下载协议内容的html代码，并缓存
     */
    private fun downloadAgreementFile(context: Context, proBean: ProtocolInfoBean) {
        if (AgreementHelper.getApiService() == null) return
        val apiService = AgreementHelper.getApiService()!!
        // The body is fetched from the URL given in the server's protocol entry.
        val url = proBean.url
        //执行请求
        apiService.fetchRawBody(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    LogUtil.e("[agreement]", e?.message)
                }

                override fun onNext(t: ResponseBody?) {
                    if (t != null) {
                        // path stays empty when typeText matches neither code, so nothing is
                        // written.
                        var path = ""
                        //缓存文件存储本地的路径
                        var spKey = ""
                        var conditionKey = ""

                        if (TextUtils.equals(privacyTypeCode, proBean.typeText)) {
                            //隐私政策
                            val localPath = FileUtil.getFilesDirPath(context) + webDirName + privacyAgreementFileName
                            path = localPath
                            spKey = "PROTOCOL_INFO_PRIVACY"
                            //对应的更新标记
                            conditionKey = "PROTOCOL_UPDATE_PRIVACY"
                        } else if (TextUtils.equals(userTypeCode, proBean.typeText)) {
                            path = FileUtil.getFilesDirPath(context) + webDirName + userAgreementFileName
                            spKey = "PROTOCOL_INFO_USER"
                            //对应的更新标记
                            conditionKey = "PROTOCOL_UPDATE_USER"
                        }

                        // Order matters here: the file is written first, then the info entry, then
                        // the flag. A later loadProtocolInfo therefore only finds the entry
                        // alongside the file.
                        if (!TextUtils.isEmpty(path)) {
                            //网页下载内容，存储本地文件
                            val url = path
                            // The whole body is read into one string and encoded to bytes, UTF-8
                            // by Kotlin's default.
                            val fileBytes = t.string().toByteArray()
                            FileUtil.writeBytes(url, fileBytes)
                            //协议信息缓存
                            val localBean = Gson().toJson(proBean)
                            // This JSON is what loadProtocolInfo compares idValue against on the
                            // next fetch.
                            SpUtil.setString(context, spKey, localBean)
                            //标记本地有新的更新信息
                            SpUtil.setBoolean(context, conditionKey, true)
                        }

                    }
                }
            })
    }


    /**
     * 清除本地缓存的协议信息和协议文件
     *
     * @param type 协议类型 1.隐私政策 2.用户协议
     */
    private fun clearAgreementFile(context: Context, type: Int) {
        // Both stay null for any type other than 1 or 2, so nothing is removed.
        var path: String? = null
        var infoKey: String? = null

        when (type) {
            1 -> { //隐私政策
                val localPath = FileUtil.getFilesDirPath(context) + webDirName + privacyAgreementFileName
                path = localPath
                infoKey = "PROTOCOL_INFO_PRIVACY"
            }
            2 -> { //用户协议
                val localPath = FileUtil.getFilesDirPath(context) + webDirName + userAgreementFileName
                path = localPath
                infoKey = "PROTOCOL_INFO_USER"
            }
        }

        if (path != null) {
            if (infoKey != null) {
                // The cached info is removed even when no file exists.
                SpUtil.removeKey(context, infoKey)
            }
            //删除本地的协议文件
            val file = File(path)
            // The isFile check means a directory at this path is not deleted. The result of delete
            // is ignored.
            if (file.isFile && file.exists()) {
                file.delete()
            }
        }
    }

    //endregion
}
