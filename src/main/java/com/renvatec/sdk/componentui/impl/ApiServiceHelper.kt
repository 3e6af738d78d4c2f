package com.renvatec.sdk.componentui.impl

import com.renvatec.sdk.nb_tools.network.NBRetrofitCenter

/**
 * 组件接口的网络服务：由 SDK 的 NBRetrofitCenter 创建（请求地址由接口方法的 @Url 给出）
 */
internal object ApiServiceHelper {

    inline fun <reified T> getService(isHttps: Boolean = true, isLogin: Boolean = true): T =
        NBRetrofitCenter.create(T::class.java)
}
