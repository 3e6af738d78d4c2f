package com.renvatec.sdk.nb_tools

/**
 * 书本资源与鉴权数据的加解密入口。
 * 所用的密钥和算法不在本工程中（随加固库一同缺失），这里不做任何解密：
 * 各方法返回 null，调用方按“解密失败”处理（不显示资源、鉴权无结果、视为未购买）。
 */
object EncipherUtils {

    /** 解密人教鉴权接口返回的数据 */
    fun decryptRjData(data: ByteArray?): String? = null

    /** 按文件名解密本地资源 */
    fun decryptByByteArray(fileName: String, data: ByteArray): ByteArray? = null

    /** 按下载地址解密网络资源 */
    fun decryptByUrl(url: String, data: ByteArray): ByteArray? = null

    /** 解密评测引擎的 key / secret */
    fun decrypt(content: String): String? = null

    /** 购买校验用的签名 */
    fun encrypt(content: String): String? = null
}
