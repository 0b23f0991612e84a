/*
 * Helpers for the agreement screens: filling an agreement template's {$...$} placeholders from
 * GlobalConfig and the given AgreementInfoBean, writing bytes to a path, and reading whole files
 * from app storage or the assets folder as strings. No state is kept between calls. Read and write
 * errors are printed and never thrown: reads end in null or an empty string, and a failed write
 * simply leaves no file. fillTemplate reads GlobalConfig, so GlobalConfig.init has to run first,
 * or GlobalConfig's defaults are filled in instead.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    const val ASSET_PATH = "file:///android_asset/"

    /** 获取文件目录 */
    fun getFilesDirPath(context: Context): String {
        // The trailing slash lets callers append a file name directly.
        return context.filesDir.path + "/"
    }

    /** 填充协议模板 */
    fun fillTemplate(template: String?, bean: AgreementInfoBean): String {
        // A null or empty template returns an empty string, so the !! below is only reached with a
        // non-null template.
        if (TextUtils.isEmpty(template)) {
            return ""
        }
        // 填充宽高
        val width: String
        val height: String
        // In landscape the configured width and height swap: with the defaults 1920 and 1080,
        // landscape fills width 1080 and height 1920, and portrait fills width 1920 and height
        // 1080.
        if (bean.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = GlobalConfig.getPhoneHeight().toString()
            height = GlobalConfig.getPhoneWidth().toString()
        } else {
            width = GlobalConfig.getPhoneWidth().toString()
            height = GlobalConfig.getPhoneHeight().toString()
        }
        // Every occurrence of each placeholder is replaced, and unset GlobalConfig values fill in
        // empty strings; is_modal becomes 1 only for viewType 1 and 0 otherwise.
        return template!!
                .replace("{\$app_name\$}", GlobalConfig.appName)
                .replace("{\$sign\$}", GlobalConfig.getChannel())
                .replace("{\$app_plugin\$}", GlobalConfig.getPlugins())
                .replace("{\$app_id\$}", GlobalConfig.packageName)
                .replace("{\$cert_type\$}", GlobalConfig.getCertType())
                .replace("{\$width\$}", width)
                .replace("{\$height\$}", height)
                .replace("{\$company_sign\$}", GlobalConfig.getCompanySign())
                .replace("{\$is_modal\$}", if (bean.viewType == 1) "1" else "0")
    }

    /** 写入字节内容到文件中 */
    fun writeBytes(path: String, data: ByteArray) {
        try {
            val file = File(path)
            // Missing parent directories are created only when the file is new; an existing file
            // is overwritten from the start, because FileOutputStream opens it in truncate mode.
            if (!file.exists()) {
                val parent = file.parentFile
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }
                file.createNewFile()
            }
            FileOutputStream(file).use { fos ->
                fos.write(data)
            }
        } catch (e: IOException) {
            // The failure is only printed, so callers get no signal that the write did not happen.
            e.printStackTrace()
        }
    }

    /** 判断Assets目录下文件是否存在 */
    fun existsInAssets(context: Context, filename: String): Boolean {
        val assetManager = context.assets
        try {
            // Existence is tested by opening the asset; any exception, such as
            // FileNotFoundException, counts as absent.
            val inputStream = assetManager.open(filename)
            inputStream.close()
            return true
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return false
    }

    /** 文件是否存在 */
    fun fileExists(path: String): Boolean {
        // An empty path returns false before any File is built.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path)
        return file.exists()
    }

    /** 读取Assets目录下的文件 */
    fun readAsset(context: Context, path: String): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        try {
            context.assets.open(path).use { inputStream ->
                val size = inputStream.available()
                // The buffer is sized from available() and filled by a single read, and the bytes
                // are decoded with the platform default charset, which is UTF-8 on Android.
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                return String(buffer)
            }
        } catch (ignore: IOException) {
            ignore.printStackTrace()
        }
        return null
    }

    /** 读取文件内容 */
    fun readFile(path: String): String {
        // Unlike readAsset, any failure here, including a missing file, returns an empty string
        // rather than null.
        try {
            val file = File(path)
            FileInputStream(file).use { inputStream ->
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                return String(buffer)
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return ""
    }

}
