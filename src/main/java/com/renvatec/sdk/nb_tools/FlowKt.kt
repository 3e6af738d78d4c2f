/*
 * Adds a throttling operator that passes an upstream value only when at least windowDuration
 * milliseconds have gone by since the last value it passed, and drops the rest.
 */
package com.renvatec.sdk.nb_tools

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 节流流：时间窗口内只发送第一个数据
 * @param windowDuration 时间窗口
 */
fun <T> Flow<T>.throttleFirst(windowDuration: Long = 500): Flow<T> = flow {
    var lastEmissionTime = 0L  // 记录上次发送数据的时间
    collect { upstream ->
        val currentTime = System.currentTimeMillis()  // 获取当前时间
        // The first value always passes. With the default of 500, values at 0, 300 and 600 ms let
        // through the first and the third.
        val mayBeEmit = currentTime - lastEmissionTime >= windowDuration  // 检查是否超过时间窗口
        if (mayBeEmit) {          // 如果允许发送
            lastEmissionTime = currentTime  // 更新上次发送时间
            emit(upstream)  // 发送数据
        }
    }
}
