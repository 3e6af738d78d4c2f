/*
 * Emits a single error result saying the requested book parameters are empty, used when
 * getBookData lacks a book id or JSON URL.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求书本参数为空异常
 */
internal suspend fun FlowCollector<RequestMagicBookResult>.emitMissingBookParam() {
    val result = RequestMagicBookResult(
        Throwable("请求书本参数为空")
    )
    emit(result)
}
