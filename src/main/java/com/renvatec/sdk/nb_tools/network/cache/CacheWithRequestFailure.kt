package com.renvatec.sdk.nb_tools.network.cache

/**
 * 用于标记需要从缓存读数据并返回的接口
 * 如果请求失败返回缓存数据
 **/
class CacheWithRequestFailure(
    id: String = "",
    timeout: Long = 10000L
) : LoadInfo(id, timeout)
