package com.renvatec.sdk.bookreader.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * 获取书籍的数据
 */
private suspend fun BookVM.getBookData() {
    // `catch` sits after `flowOn`, so it handles repository errors only; exceptions thrown inside
    // the collector are not caught here.
    bookRepo.getBookData(initRepo)
        .flowOn(Dispatchers.IO)
        .catch { getBookDataError(it) }
        .collect(BookVMGetBookDataCollector(this))
}
