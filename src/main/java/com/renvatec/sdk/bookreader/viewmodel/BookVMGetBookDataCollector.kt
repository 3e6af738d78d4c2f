/*
 * Collects book-request results into BookVM, storing the book on its provider before republishing
 * the result.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult

import kotlinx.coroutines.flow.FlowCollector

internal class BookVMGetBookDataCollector(private val bookVM: BookVM) : FlowCollector<RequestMagicBookResult> {
    override suspend fun emit(value: RequestMagicBookResult) {
        bookVM.bookDataProvider.magicBook = value.magicBook
        bookVM._bookFlow.emit(value)
        // A null setting event follows each result, once the provider already holds the new book.
        bookVM._readerSettingEventFlow.emit(null)
    }
}
