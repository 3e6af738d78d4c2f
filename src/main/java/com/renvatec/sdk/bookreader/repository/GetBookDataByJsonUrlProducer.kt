/*
 * Starts the BookHelper download for one book, then suspends in awaitClose, which keeps the
 * callbackFlow's channel open for results the callback sends later. Since nothing closes the
 * channel, collection lasts until the collector is cancelled, and the close is then logged.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.nb_tools.book.BookHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class GetBookDataByJsonUrlProducer(
    private val jsonUrl: String,
    private val bookId: String,
    private val repository: BookDataRepository
) {

    internal suspend fun invoke(scope: ProducerScope<RequestMagicBookResult>) {
        BookHelper(jsonUrl, bookId).getBookByUrl(
            GetBookDataByJsonUrlCallback(
                repository = repository,
                scope = scope
            )
        )
        scope.awaitClose {
            repository.log("getBookDataByJsonUrl close")
        }
    }

}
