/*
 * Brand checks compare Build.MANUFACTURER or Build.BRAND against a list of names, ignoring case.
 * Version getters read system properties by reflection on the hidden SystemProperties class. EMUI
 * and MagicOS count as present when their property is non-empty, and Flyme is detected from
 * Build.DISPLAY.
 */
package com.renvatec.sdk.nb_tools

import android.os.Build

/**
 * 识别厂商系统及其版本，用于日志中的设备信息；版本号读自系统属性，读不到时为空串
 */
object OSUtils {

    /**
     * Any reflection failure or non-String result yields the empty string, so callers can test
     * isNotEmpty.
     */
    private fun getProp(name: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            (clazz.getMethod("get", String::class.java, String::class.java).invoke(null, name, "") as? String) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun brandIs(vararg names: String): Boolean =
        names.any { Build.MANUFACTURER.equals(it, true) || Build.BRAND.equals(it, true) }

    /**
     * Invokes a static getOsBrand on a vendor class; catching Throwable turns a missing class or
     * method on other devices into false.
     */
    fun isHarmonyOs(): Boolean {
        return try {
            val clazz = Class.forName("com.huawei.system.BuildEx")
            "harmony".equals(clazz.getMethod("getOsBrand").invoke(clazz) as? String, true)
        } catch (e: Throwable) {
            false
        }
    }

    fun getHarmonyOsVersion(): String = getProp("hw_sc.build.platform.version")

    fun isXiaoMi(): Boolean = brandIs("xiaomi", "redmi")

    fun getMIUIVersion(): String = getProp("ro.miui.ui.version.name")

    fun isEMUI(): Boolean = getProp("ro.build.version.emui").isNotEmpty()

    fun getEMUIVersion(): String = getProp("ro.build.version.emui")

    fun isMagicOS(): Boolean = getProp("ro.build.version.magic").isNotEmpty()

    fun getMagicOsVersion(): String = getProp("ro.build.version.magic")

    fun isFlymeOS(): Boolean = Build.DISPLAY.contains("flyme", true)

    fun getFlymeOSVersion(): String = if (isFlymeOS()) Build.DISPLAY else ""

    fun isOppo(): Boolean = brandIs("oppo", "realme", "oneplus")

    fun getColorOsVersion(): String = getProp("ro.build.version.opporom")

    fun isVivo(): Boolean = brandIs("vivo", "iqoo")

    fun getFuntouchOrOriginOsVersion(): String = getProp("ro.vivo.os.build.display.id")
}
