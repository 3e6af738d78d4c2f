/*
 * Reads the host app's package name and version from a Context and reports a fixed SDK version
 * string. Each lookup logs and returns a fallback instead of throwing when the context is null or
 * the lookup fails: a placeholder string, or -1 for the version code.
 */
package com.iflytek.edu.ai.base.utils

import android.content.Context
import android.util.Log

object EDUAIAppUtil {
    private const val TAG: String = "EDUAIAppUtil"

    /**
     * 获取应用包名
     */
    fun getAppPackageName(context: Context?): String {
        val defaultPackageName = "default-package-name"
        try {
            if (context == null) {
                Log.e(TAG, "getAppPackageName error, context is null")
                return defaultPackageName
            }
            val packageName = context.packageName
            return packageName
        } catch (e: Throwable
        ) {
            Log.e(TAG, "getAppPackageName error $e")
            return defaultPackageName
        }
    }


    fun getCurrentAppVersionCode(context: Context?): Int {
        if (context == null) {
            Log.e(TAG, "getCurrentAppVersionCode error, context is null")
            return -1
        }

        // Any Throwable from the package lookup falls through to the -1 return below, so callers
        // must treat -1 as unknown.
        try {
            val packageManager = context.packageManager
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            return packInfo.versionCode
        } catch (th: Throwable) {
            Log.e(TAG, "getCurrentAppVersionCode error $th")
        }
        return -1
    }

    fun getCurrentAppVersionName(context: Context?): String {
        val defaultVersionName = "default-1.0"
        if (context == null) {
            Log.e(TAG, "getCurrentAppVersionName error, context is null")
            return defaultVersionName
        }

        try {
            val packageManager = context.packageManager
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName throws at the !! and is caught, so it also yields the default.
            return packInfo.versionName!!
        } catch (th: Throwable) {
            Log.e(TAG, "getCurrentAppVersionName error $th")
        }
        return defaultVersionName
    }

    /**
     * 获取SDK版本信息
     */
    fun getCurrentSDKVersion(): String {
        // This literal is not empty, so it is returned unchanged; the default below is reached
        // only if the literal is emptied.
        val TCE_SDK_VERSION = "2.2.1"
        val defaultVersionName = "1.0.0"
        if (TCE_SDK_VERSION.isEmpty()) {
            Log.e(TAG, "getCurrentSDKVersion error, version is null")
            return defaultVersionName
        }
        return TCE_SDK_VERSION
    }
}
