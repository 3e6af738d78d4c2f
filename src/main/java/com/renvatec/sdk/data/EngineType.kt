package com.renvatec.sdk.data

import com.fort.andJni.JniLib1739339886

/**
 * Each ENGINE_* id has a matching *_TEXT label, except ENGINE_V0, which has none.
 */
object EngineType {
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

    @JvmStatic
    fun getEngineType(engineTypeName: String?): String {
        return JniLib1739339886.cL(engineTypeName, 1546) as String
    }

    @JvmStatic
    fun getEngineTypeName(engineType: String?): String {
        return JniLib1739339886.cL(engineType, 1547) as String
    }

    @JvmStatic
    fun isV0Tape(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1550)
    }

    @JvmStatic
    fun isV2(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1551)
    }

    @JvmStatic
    fun isV3(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1552)
    }

    @JvmStatic
    fun isV4(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1553)
    }

    @JvmStatic
    fun isRJ(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1548)
    }

    @JvmStatic
    fun isWY(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1554)
    }

    @JvmStatic
    fun isSDK(engineType: String?): Boolean {
        return JniLib1739339886.cZ(engineType, 1549)
    }
}

/**
 * These top-level functions only forward to EngineType, so Kotlin callers can skip the object
 * prefix.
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
