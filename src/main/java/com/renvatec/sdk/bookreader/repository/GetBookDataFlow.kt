/*
 * Wraps the download flow so that every result passes through GetBookDataFlowCollector, which
 * saves and prepares the book, before reaching the caller's collector. It stays cold: each collect
 * call collects the source again.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetBookDataFlow(
    private val sourceFlow: Flow<RequestMagicBookResult>,
    private val repository: BookDataRepository,
    private val bookId: String
) : Flow<RequestMagicBookResult> {

    override suspend fun collect(collector: FlowCollector<RequestMagicBookResult>) {
        sourceFlow.collect(
            GetBookDataFlowCollector(
                collector = collector,
                repository = repository,
                bookId = bookId
            )
        )
    }

}
