package com.renvatec.sdk.nb_tools.network.cache

/**
 * 用于标记返回接口的数据需要写到缓存中
 */
class CacheWriter(
    id: String = "", timeout: Long = 10000L
) : LoadInfo(id, timeout)
