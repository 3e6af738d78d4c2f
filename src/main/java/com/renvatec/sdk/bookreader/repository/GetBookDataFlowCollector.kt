/*
 * Forwards each download result downstream after side effects on the repository. A decoded book is
 * saved with saveBookInfo, a missing category is guessed from the book name, and prepareBook
 * reshapes the book in place. Error results pass through unchanged, since prepareBook returns null
 * for them.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.FlowCollector

internal class GetBookDataFlowCollector(
    private val collector: FlowCollector<RequestMagicBookResult>,
    private val repository: BookDataRepository,
    private val bookId: String
) : FlowCollector<RequestMagicBookResult> {

    override suspend fun emit(value: RequestMagicBookResult) {
        if (value.magicBook != null) {
            repository.saveBookInfo(value.magicBook!!, bookId)

            // The guess looks in the name for the word for mathematics, then for Chinese, and
            // otherwise sets English.
            if (repository.bookInitRepo?.category.isNullOrEmpty()) {
                repository.bookInitRepo?.category = when {
                    value.magicBook!!.bookinfo?.getBookName()?.contains("数学") == true -> "数学"
                    value.magicBook!!.bookinfo?.getBookName()?.contains("语文") == true -> "语文"
                    else -> "英语"
                }
            }
        }

        repository.prepareBook(value.magicBook)
        collector.emit(value)
    }

}
