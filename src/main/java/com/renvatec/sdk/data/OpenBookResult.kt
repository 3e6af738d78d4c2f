package com.renvatec.sdk.data

/**
 * 打开书本结果
 *
 * @property isSuccess 展示成功标识
 * @property throwable 错误信息
 * @property isBook 是否是书 默认true
 */
data class OpenBookResult(
    val isSuccess: Boolean,
    val throwable: Throwable? = null,
    val isBook:Boolean = true
)
