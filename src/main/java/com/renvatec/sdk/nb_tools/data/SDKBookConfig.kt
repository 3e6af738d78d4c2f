package com.renvatec.sdk.nb_tools.data

/**
 * SDK 接口约定
 */
object SDKBookConfig {
    /**
     * 接口返回成功的 code
     */
    const val SUCCESS_CODE = 0
}
