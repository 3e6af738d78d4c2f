/*
 * Generic response wrapper holding a message, a code and typed data; isSuccess is true only when
 * code equals SDKBookConfig.SUCCESS_CODE.
 */
package com.renvatec.sdk.nb_tools.data

import com.squareup.moshi.JsonClass

/**
 * 接口相应格式
 *
 */
@JsonClass(generateAdapter = true)
data class ApiBaseResult<T>(
    val message: String? = "",//用于描述返回结果
    val code: Int = -1,//用于表示返回结果
    val data: T? = null,//具体业务数据
) {
    /**
     * 获取业务数据
     */
    fun getResponseData(): T? {
        return data
    }

    fun isSuccess(): Boolean = code == SDKBookConfig.SUCCESS_CODE
}
