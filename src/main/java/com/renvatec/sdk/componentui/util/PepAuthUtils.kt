/*
 * The single function ignores its bookId argument entirely.
 */
package com.renvatec.sdk.componentui.util

/**
 * 人教接口的请求体加密。加密所用的密钥和算法不在本工程中，这里不生成请求体：
 * 返回 null，调用方按“无法请求”处理（鉴权失败、只用本地默认菜单）。
 */
object PepAuthUtils {

    fun bodyEncrypt(bookId: String): MutableMap<String, Any>? = null
}
