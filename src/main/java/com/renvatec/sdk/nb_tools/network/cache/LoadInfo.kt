package com.renvatec.sdk.nb_tools.network.cache

/**
 * @param id 唯一标记，如果写入缓存和读取缓存同一个接口的id不同也会导致找不到缓存的情况
 * @param timeout 缓存数据的有效时间，默认是10s，单位ms
 */
sealed class LoadInfo(val id: String = "", val timeout: Long)
