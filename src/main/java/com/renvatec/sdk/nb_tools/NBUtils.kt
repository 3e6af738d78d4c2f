/*
 * Helpers that open this app's system settings page, check whether a package can be launched, and
 * inspect Uri values. The helpers do not depend on each other. openSetting reports failure through
 * its return value and a log entry instead of throwing.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.renvatec.sdk.nb_tools.log.NBLog

object NBUtils {

    /**
     * 跳转应用设置界面
     * @return true 成功 false 失败
     */
    fun openSetting(activity: Activity): Boolean {
        var hasDone = true
        // 使用包名作为Uri加载到系统应用详情页面
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The data is a package Uri carrying this app's package name, which selects whose
            // details page is shown.
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        } catch (e: Exception) {
            NBLog.e("PermissionActivity： 跳转设置界面失败; e = $e")
            hasDone = false
        }
        return hasDone
    }


    @JvmStatic
    fun isAppInstalled(packageName: String?, context: Context): Boolean {
        return if (packageName == null || packageName.isEmpty()) {
            false
        } else {
            val packageManager = context.packageManager
            // A package counts as installed only if it has a launch intent, so a package with no
            // launch intent gives false.
            val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
            intent != null
        }
    }

    /**
     * 获取 assets 文件路径
     */
    fun Uri.getAssetPath(): String? =
        pathSegments?.takeIf { pathSegments.size > 1 }?.subList(1, pathSegments.size)
            ?.joinToString("/")


    /**
     * 是否为本地文件 scheme 跳转
     * 是则返回 true
     */
    fun Uri.isLocalFileUri(): Boolean {
        // Each check is a prefix match, so file, content and android.resource all count, as does
        // any longer scheme that starts with one of them.
        return (scheme?.startsWith(ContentResolver.SCHEME_FILE) == true)
                || (scheme?.startsWith(ContentResolver.SCHEME_CONTENT) == true)
                || (scheme?.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE) == true)
    }

}
