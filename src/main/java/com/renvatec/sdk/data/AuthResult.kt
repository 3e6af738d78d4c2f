package com.renvatec.sdk.data

/**
 * 鉴权结果：成功时 bookInitialize 不为空，失败时 throwable 说明原因；两者都为空表示没有结果
 */
open class AuthResult(
    val bookInitialize: BookInitialize?,
    val throwable: Throwable?
) {
    /**
     * 默认结果：既无书本信息也无异常，checkAuthResult 按“无结果”处理
     */
    class Default : AuthResult(null, null)
}
