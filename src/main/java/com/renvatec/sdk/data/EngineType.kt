/*
 * Maps engine type codes to their Chinese display names and back, and tests whether a code belongs
 * to an engine family. The top-level functions below repeat some of these tests by delegating to
 * EngineType.
 */
package com.renvatec.sdk.data

object EngineType {
    /**
     * Has no display text, so getEngineTypeName returns an empty string for it. getEngineType only
     * returns it when given this code itself, unchanged.
     */
    const val ENGINE_V0 = "engine_v0_clickread"
    const val ENGINE_V2_BASE = "engine_v2_base"
    const val ENGINE_V2_PRO = "engine_v2_pro"
    const val ENGINE_SHUMEI = "engine_shumei"
    const val ENGINE_DAKA = "engine_daka"
    const val ENGINE_SDK_RENJIAO = "engine_sdk_renjiao"
    const val ENGINE_SDK_WAIYAN = "engine_sdk_waiyan"

    const val ENGINE_V2_BASE_TEXT = "V2标准版"
    const val ENGINE_V2_PRO_TEXT = "V2高级版"
    const val ENGINE_SHUMEI_TEXT = "V3数媒"
    const val ENGINE_DAKA_TEXT = "打卡营"
    const val ENGINE_SDK_RENJIAO_TEXT = "人教SDK"
    const val ENGINE_SDK_WAIYAN_TEXT = "外研SDK"

    /**
     * Example: "V2高级版" gives "engine_v2_pro", while a null input gives the empty string.
     */
    @JvmStatic
    fun getEngineType(engineTypeName: String?): String {
        // 由展示名称得到引擎类型，未知名称原样返回
        return when (engineTypeName) {
            ENGINE_V2_BASE_TEXT -> ENGINE_V2_BASE
            ENGINE_V2_PRO_TEXT -> ENGINE_V2_PRO
            ENGINE_SHUMEI_TEXT -> ENGINE_SHUMEI
            ENGINE_DAKA_TEXT -> ENGINE_DAKA
            ENGINE_SDK_RENJIAO_TEXT -> ENGINE_SDK_RENJIAO
            ENGINE_SDK_WAIYAN_TEXT -> ENGINE_SDK_WAIYAN
            else -> engineTypeName ?: ""
        }
    }

    /**
     * Unknown codes and null both give an empty string; for example, ENGINE_V0 gives "".
     */
    @JvmStatic
    fun getEngineTypeName(engineType: String?): String {
        return when (engineType) {
            ENGINE_V2_BASE -> ENGINE_V2_BASE_TEXT
            ENGINE_V2_PRO -> ENGINE_V2_PRO_TEXT
            ENGINE_SHUMEI -> ENGINE_SHUMEI_TEXT
            ENGINE_DAKA -> ENGINE_DAKA_TEXT
            ENGINE_SDK_RENJIAO -> ENGINE_SDK_RENJIAO_TEXT
            ENGINE_SDK_WAIYAN -> ENGINE_SDK_WAIYAN_TEXT
            else -> ""
        }
    }

    @JvmStatic
    fun isV0Tape(engineType: String?): Boolean {
        return engineType == ENGINE_V0
    }

    @JvmStatic
    fun isV2(engineType: String?): Boolean {
        // Both V2 editions, base and pro, count as V2.
        return engineType == ENGINE_V2_BASE || engineType == ENGINE_V2_PRO
    }

    @JvmStatic
    fun isV3(engineType: String?): Boolean {
        return engineType == ENGINE_SHUMEI
    }

    @JvmStatic
    fun isV4(engineType: String?): Boolean {
        return engineType == ENGINE_DAKA
    }

    @JvmStatic
    fun isRJ(engineType: String?): Boolean {
        return engineType == ENGINE_SDK_RENJIAO
    }

    @JvmStatic
    fun isWY(engineType: String?): Boolean {
        return engineType == ENGINE_SDK_WAIYAN
    }

    @JvmStatic
    fun isSDK(engineType: String?): Boolean {
        // True only for the two SDK engines, renjiao and waiyan.
        return isRJ(engineType) || isWY(engineType)
    }
}

/**
 * Top-level form of EngineType.isV2 with identical results; the three functions below follow the
 * same pattern.
 */
fun isV2(engineType: String?): Boolean {
    return EngineType.isV2(engineType)
}

fun isV3(engineType: String?): Boolean {
    return EngineType.isV3(engineType)
}

fun isV4(engineType: String?): Boolean {
    return EngineType.isV4(engineType)
}

fun isSDK(engineType: String?): Boolean {
    return EngineType.isSDK(engineType)
}
