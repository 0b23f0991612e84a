/*
 * Builds the list of permissions to prompt for from those declared in the manifest. It drops any
 * that the configured listener refuses and keeps only external storage, coarse location, phone
 * state and audio recording, with storage read and write merged into one entry.
 * removeGrantedPermissions then shrinks that list in place to those not yet granted. Both need
 * GlobalConfig.appContext, which GlobalConfig.init sets.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi

object PermissionUtil {

    /**
     * Copies the permissions declared in the manifest; any exception, including a null array when
     * none are declared, yields null.
     */
    private fun queryRequestedPermissions(context: Context): ArrayList<String>? {
        val packageManager = context.packageManager
        try {
            val result = ArrayList<String>()
            val requestedPermissions = packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            result.addAll(requestedPermissions)
            return result
        } catch (ignore: Exception) {
        }
        return null
    }

    /** 获取过滤后的权限列表 */
    fun getFilteredPermissions(): ArrayList<String>? {
        // A null result means no context or no declared permissions, while an empty list means
        // none of the declared ones applied.
        val appContext = GlobalConfig.appContext ?: return null
        val result = ArrayList<String>()
        val requestedPermissions = queryRequestedPermissions(appContext)
        if (requestedPermissions.isNullOrEmpty()) {
            return null // 没有声明过权限
        }
        // 过滤掉无需提示的权限，并且外部存储的读写权限分类
        for (permission in requestedPermissions) {
            // 过滤掉不想提示的权限
            if (!GlobalConfig.canRequestPermission(permission)) {
                continue
            }
            // Permissions that match neither branch are dropped.
            when (permission) {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    // 读写权限要归为一类
                    if (result.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || result.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Only the first storage permission seen is kept: with READ then WRITE
                        // declared, the list holds READ alone.
                        continue
                    }
                    result.add(permission)
                }
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO -> {
                    // 只申请这几个权限
                    result.add(permission)
                }
            }
        }
        return result
    }

    /** 移除已授予的权限（6.0以上），返回列表中只存在未授予的权限 */
    @RequiresApi(Build.VERSION_CODES.M)
    fun removeGrantedPermissions(permissions: ArrayList<String>): ArrayList<String> {
        val context = GlobalConfig.appContext
        // Without a context, the list is returned unchanged.
        if (context != null) {
            val iterator = permissions.iterator()
            while (iterator.hasNext()) {
                val permission = iterator.next()
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    // Removing through the iterator avoids ConcurrentModificationException; the
                    // caller's own list is changed and returned.
                    iterator.remove()
                }
            }
        }
        return permissions
    }

}
