/*
 * Each call returns a new random UUID as 32 hex characters, with the dashes removed.
 */
package com.renvatec.sdk.identifier.oaid

import java.util.UUID

/**
 * 设备标识：生成客户端 ID，调用方（DevicesUtils）负责保存，之后读取保存的值
 */
object DeviceIdentifier {

    @JvmStatic
    fun getClientId(): String = UUID.randomUUID().toString().replace("-", "")
}
