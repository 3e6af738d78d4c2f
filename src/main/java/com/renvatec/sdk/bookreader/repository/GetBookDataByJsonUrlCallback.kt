/*
 * Receives the outcome of a BookHelper JSON download and turns it into RequestMagicBookResult
 * values sent into the callbackFlow's channel. A failure, a blank body or JSON that cannot be
 * decoded each send one error result, and a decoded MagicBook is sent as a success. Every send
 * uses trySend, which does not suspend, so the callback never waits for the collector. Nothing
 * here closes the channel.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.nb_tools.book.BookHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.json.Json

internal class GetBookDataByJsonUrlCallback(
    private val repository: BookDataRepository,
    private val scope: ProducerScope<RequestMagicBookResult>
) : BookHelper.JsonCallback {

    override fun onFailure(reason: String, errorMessage: String) {
        repository.log("getBookDataByJsonUrl onFailure reason:$reason, errorMessage:$errorMessage")
        scope.trySend(
            RequestMagicBookResult(
                Throwable("BookDataRepository getBookDataByJsonUrl onFailure reason:$reason, errorMessage:$errorMessage")
            )
        )
    }

    override fun onSuccess(json: String) {
        if (json.isNullOrBlank()) {
            repository.log("getBookDataByJsonUrl onSuccess json is null or blank")
            scope.trySend(
                RequestMagicBookResult(
                    Throwable("BookDataRepository getBookDataByJsonUrl onSuccess json is null or blank")
                )
            )
            return
        }

        repository.log("getBookDataByJsonUrl onSuccess json is not null or blank")

        val magicBook = try {
            // The default Json configuration rejects keys that MagicBook does not declare, so such
            // input ends in the catch below with an error result.
            Json.decodeFromString(MagicBook.serializer(), json)
        } catch (e: Exception) {
            scope.trySend(
                RequestMagicBookResult(
                    Throwable("RemoteBookDataSources getBookDataByJsonUrl rawJson to magicBook error:$e")
                )
            )
            return
        }
        try {
            scope.trySend(RequestMagicBookResult(magicBook = magicBook))
        } catch (e: Exception) {
            scope.trySend(
                RequestMagicBookResult(
                    Throwable("RemoteBookDataSources getBookDataByJsonUrl magicBook is error:$e")
                )
            )
        }
    }

}
