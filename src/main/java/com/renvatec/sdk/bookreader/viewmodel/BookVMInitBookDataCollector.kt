package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.data.BookInitialize
import kotlinx.coroutines.flow.FlowCollector

internal class BookVMInitBookDataCollector(private val vm: BookVM) : FlowCollector<Pair<String, BookInitialize>?> {

    override suspend fun emit(value: Pair<String, BookInitialize>?) {
        // Only react to init events for the book currently being read
        if (value?.first != vm.bookDataProvider.bookId) return
        // When both the event and bookId are null the check passes, so refreshBookAuth receives
        // null.
        vm.initRepo.refreshBookAuth(value?.second)
    }

}
