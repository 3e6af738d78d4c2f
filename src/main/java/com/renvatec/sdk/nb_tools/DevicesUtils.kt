/*
 * Collects device facts: a persisted device id, a name from manufacturer and model, and a cached
 * low-end check from process bitness and total RAM; the full-screen check calls the package-level
 * function through its import alias, so the member never calls itself.
 */
package com.renvatec.sdk.nb_tools

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import com.renvatec.sdk.nb_tools.isAllScreenDevice as isAllScreen
import com.renvatec.sdk.identifier.oaid.DeviceIdentifier
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.persistence.sp.SPUtil

object DevicesUtils {
    /**
     * Prefers the legacy stored id, then the stored id, and only generates a new id when both are
     * empty, saving it so later calls return the same value.
     */
    fun getDeviceId(context: Context): String {
        var deviceId: String = SPUtil(context).rjOldDeviceId
        if (deviceId.isEmpty()) {
            deviceId = SPUtil(context).deviceID
        }
        if (deviceId.isEmpty()) {
            deviceId = DeviceIdentifier.getClientId()
            SPUtil(context).deviceID = deviceId
        }
        return deviceId
    }

    fun getDeviceName(): String {
        // Spaces become dots, so manufacturer "A" and model "B 2" give A-B.2.
        return (Build.MANUFACTURER + "-" + Build.MODEL).replace(" ", ".")
    }

    // 32位系统或总内存低于3000000000字节时视为低端设备
    val isLowerDevice: Boolean by lazy {
        if (!is64Bit) {
            NBLog.d("DeviceInfo", "低端设备 32位系统")
            return@lazy true
        }
        val apiVersion = Build.VERSION.SDK_INT
        NBLog.d("DeviceInfo", "系统: " + Build.VERSION.RELEASE + " - " + apiVersion)
        // The lazy block runs once, so ToolsCore.application must be usable at first access; the
        // 3000000000 limit is in bytes.
        val totalMemory = getTotalMemory(ToolsCore.application)
        if (totalMemory < 3000000000L) {
            NBLog.d("DeviceInfo", "低端设备 内存：$totalMemory")
            return@lazy true
        }
        false
    }

    //获取总内存大小
    private fun getTotalMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }
    val is64Bit: Boolean by lazy { Process.is64Bit() }

    //判断设备是否是全面屏
    fun Context.isAllScreenDevice():Boolean = isAllScreen()
}
