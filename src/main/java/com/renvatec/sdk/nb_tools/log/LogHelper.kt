/*
 * Prepares log files for upload and keeps all progress in LogPreference. getOssFileKey builds an
 * object key from the token's objectKey, the device brand and model, the file-name prefix and a
 * persisted random code. When the second part of the file name is 0.txt, it first clears the saved
 * append position and uploaded file name. insertDeviceInfo puts a device report at the top of a
 * file unless one is already there.
 */
package com.renvatec.sdk.nb_tools.log

import android.app.ActivityManager
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.content.Context.WINDOW_SERVICE
import android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
import android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.renvatec.sdk.nb_tools.OSUtils
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.oss.data.OssToken
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.util.UUID

object LogHelper {

    private val logTag by lazy {
        Build.BRAND + "_" + Build.MODEL
    }

    /**
     * A new code is 32 hex characters: the UUID with its dashes removed.
     */
    private val randomCode: String
        get() {
            // 保存的随机码为空时生成新的并保存，之后的日志文件都使用同一个
            var code = LogPreference.randomCodeKey
            if (code.isNullOrEmpty()) {
                code = UUID.randomUUID().toString().replace("-", "")
                saveRandomCode(code)
            }
            return code
        }

    val uploadedFileName: String
        get() = LogPreference.uploadedFileName

    fun saveAppendPosAndFileName(pos: Long, fileName: String?) {
        LogPreference.saveUploadedFileName(fileName)
        LogPreference.saveAppendPosition(pos)
    }

    val appendPos: Long
        get() = LogPreference.appendPosition

    fun getOssFileKey(file: File, token: OssToken): String {
        val builder = StringBuilder(token.objectKey ?: "")
            .append("/android_")
            .append(logTag)
        // The file name must contain an underscore, or reading the second part throws. For
        // "app_0.txt" with objectKey "logs" and brand/model "B_M", saved progress is reset and the
        // key is "logs/android_B_Mapp_<code>.txt".
        val nameParts = file.name.split("_".toRegex()).toTypedArray()
        val prefix = nameParts[0]
        if (nameParts[1] == "0.txt") {
            resetAppendPos()
        }
        return builder
            .append(prefix)
            .append("_")
            .append(randomCode)
            .append(".txt")
            .toString()
    }

    /**
     * Copies the file to a temporary file, writes the report at offset 0, then writes the copied
     * bytes after it. Failures are only printed, so the caller gets no signal.
     */
    fun insertDeviceInfo(file: File?) {
        var raf: RandomAccessFile? = null
        var temp: File? = null
        var tempIn: FileInputStream? = null
        var tempOut: FileOutputStream? = null
        try {
            raf = RandomAccessFile(file, "rw")
            val str = raf.readLine()
            // For an empty file, readLine returns null, so the check is skipped and only the
            // report is written.
            if (str != null) {
                raf.seek(0)
                // readLine maps each byte to one char, so re-encoding as ISO-8859-1 recovers the
                // raw bytes, which are then decoded as UTF-8 before looking for the brand label.
                if (String(raf.readLine().toByteArray(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8)
                        .contains("设备品牌")
                ) {
                    // This works because the report's first line is the brand line.
                    return
                }
            }
            temp = File.createTempFile("temp", null)
            tempIn = FileInputStream(temp)
            tempOut = FileOutputStream(temp)
            // copy由raf指针指向的从现在到结尾的所有内容到temp文件中
            var buffer = ByteArray(1024)
            var hasRead = 0
            // Seeking to 0 copies the whole original content, including the first line already
            // read.
            raf.seek(0)
            while ((raf.read(buffer).also { hasRead = it }) > 0) {
                tempOut.write(buffer, 0, hasRead)
            }
            raf.seek(0)
            // 向raf中写入要插入的文字
            val appendStr = "${getReportInfo(ToolsCore.application)}\n"
            // The trailing newline keeps the original first line on its own line after the report.
            val appendDate = appendStr.toByteArray(StandardCharsets.UTF_8)
            raf.write(appendDate)
            // 把temp文件中的内容复制到原文件
            while ((tempIn.read(buffer).also { hasRead = it }) > 0) {
                raf.write(buffer, 0, hasRead)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                tempIn?.close()
                tempOut?.close()
                temp?.delete()
                raf?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * ipInfoMap is never passed by its caller here, so the ip and location lines read "null".
     * trimIndent removes the 14-space indent and the blank first and last lines, so the result
     * starts with the brand line.
     */
    private fun getReportInfo(context: Context, ipInfoMap: Map<String, String>? = null): String {
        val dm = DisplayMetrics()
        (context.getSystemService(WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getMetrics(dm)
        val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Bytes are converted to whole MiB, rounded down; for example, 3221225472 gives 3072M.
        val availMemory = memoryInfo.availMem / (1024 * 1024)
        val totalMemory = memoryInfo.totalMem / (1024 * 1024)
        return "\n              设备品牌:${Build.BRAND}"
            .plus("\n              设备型号:${Build.MODEL}")
            .plus("\n              OS版本信息:${getOSVersionInfo()}")
            .plus("\n              设备分辨率:${dm.widthPixels}x${dm.heightPixels}")
            .plus("\n              屏幕像素密度：xdpi=${dm.xdpi};ydpi=${dm.ydpi}")
            .plus("\n              可用内存:${availMemory}M/${totalMemory}M")
            .plus("\n              系统版本:Android-${Build.VERSION.RELEASE}")
            .plus("\n              版本号:${Build.VERSION.SDK_INT}")
            .plus("\n              ip地址:${ipInfoMap?.get("ip")}")
            .plus("\n              地理位置:${ipInfoMap?.get("city")}")
            .plus("\n              适配信息:${adaptiveInfo(context)}")
            .plus("\n              PDP-SDK版本:${ToolsCore.getVersionCode()}")
            .plus("\n        ")
            .trimIndent()
    }

    private fun adaptiveInfo(context: Context): String {
        return "isPad(SIZE_LARGE) = ${
            (context.resources.configuration.screenLayout and SCREENLAYOUT_SIZE_MASK) >= SCREENLAYOUT_SIZE_LARGE
        } ;dpi = ${context.resources.configuration.densityDpi}; density = ${context.resources.displayMetrics.density};" +
                "DENSITY_DEVICE_STABLE = ${DisplayMetrics.DENSITY_DEVICE_STABLE} "
    }

    private fun getOSVersionInfo(): String {
        // Vendors are checked in order and the first match wins. EMUI and MagicOS share one branch
        // that prints both versions; no match gives an empty string.
        return if (OSUtils.isHarmonyOs()) {
            "鸿蒙-${OSUtils.getHarmonyOsVersion()}"
        } else if (OSUtils.isXiaoMi()) {
            "MIUI-${OSUtils.getMIUIVersion()}"
        } else if (OSUtils.isEMUI() || OSUtils.isMagicOS()) {
            "EMUI-${OSUtils.getEMUIVersion()}; MagicOs-${OSUtils.getMagicOsVersion()}"
        } else if (OSUtils.isFlymeOS()) {
            "FlymeOS-${OSUtils.getFlymeOSVersion()}"
        } else if (OSUtils.isOppo()) {
            "ColorOS-${OSUtils.getColorOsVersion()}"
        } else if (OSUtils.isVivo()) {
            "FuntouchOrOriginOs-${OSUtils.getFuntouchOrOriginOsVersion()}"
        } else {
            ""
        }
    }

    private fun resetAppendPos() {
        // Afterwards appendPos reads 0 and uploadedFileName reads empty.
        LogPreference.saveAppendPosition(0)
        LogPreference.saveUploadedFileName("")
    }

    fun saveRandomCode(code: String?) {
        LogPreference.saveRandomCodeKey(code)
    }
}
