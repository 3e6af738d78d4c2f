/*
 * Fixed SDK error codes with descriptions, plus CustomError for any other code; toString returns
 * the description, so an error prints as its text.
 */
package com.renvatec.sdk.nb_tools.data

/**
 * SDK错误码
 */
sealed class SDKErrorCode(val code: Int, val desc: String) {

    override fun toString(): String {
        return desc
    }

    object SDKNotInit : SDKErrorCode(999, "SDK未进行初始化")

    object AuthErrorNoService : SDKErrorCode(1000, "SDK内部错误：没有找到鉴权服务")

    object AuthErrorNoResult : SDKErrorCode(1001, "鉴权报错，无法获取引擎初始化信息和具体报错信息")

    object OpenErrorNoService : SDKErrorCode(2001, "SDK内部错误：没有找到打开书本服务")

    object OpenErrorNoResult : SDKErrorCode(2002, "打开书本报错，无法获取具体报错信息")

    class CustomError(code: Int = -1, desc: String) : SDKErrorCode(code, desc)
}
