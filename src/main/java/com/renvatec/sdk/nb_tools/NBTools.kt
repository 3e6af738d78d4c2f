package com.renvatec.sdk.nb_tools

import com.renvatec.sdk.nb_tools.log.NBLog

/**
 * 网络检查开关与异常上报
 */
object NBTools {

    /**
     * 是否检查并记录请求的 https 信息
     */
    @JvmField
    var sLogHttps: Boolean = false

    /**
     * 检查到非 https 请求时是否直接抛出异常（否则只上报）
     */
    @JvmField
    var sShouldLogHttps: Boolean = false

    /**
     * 上报异常：写入日志
     */
    fun onException(e: Throwable) {
        NBLog.e("NBTools", e.message, e)
    }
}
