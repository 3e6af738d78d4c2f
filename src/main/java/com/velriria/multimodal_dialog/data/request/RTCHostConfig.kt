/*
 * Serializable holder of a service URL and optional request headers.
 */
package com.velriria.multimodal_dialog.data.request

import java.io.Serializable

/**
 * <p>云端服务相关配置参数
 *
 */
class RTCHostConfig : Serializable {
    var url: String? = null
    var headers: Map<String, String>? = null
    override fun toString(): String {
        // Labels output as TYRequestConfig rather than the class name.
        return "TYRequestConfig(url=$url, headers=$headers)"
    }
}
