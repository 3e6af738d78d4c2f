package com.renvatec.sdk.nb_tools.network

import com.renvatec.sdk.nb_tools.ToolsCore

/**
 * SDK 网络配置：接口域名与 UA
 */
object NBNetwork {

    /**
     * SDK 接口域名（含协议），NBRetrofitCenter 以它为 baseUrl
     */
    var nbHost: String = "https://api.publisher.example"

    /**
     * 宿主在 ToolsCore 中设置的 UA；未设置时使用系统默认 UA
     */
    fun getUserAgent(): String = ToolsCore.getUa().ifEmpty { System.getProperty("http.agent") ?: "" }
}
