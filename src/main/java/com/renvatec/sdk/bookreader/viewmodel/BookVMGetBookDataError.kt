/*
 * Reports a failed book-data request by logging the throwable and sending it, wrapped as a
 * RequestMagicBookResult, down BookVM's book flow.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.nb_tools.log.NBLog

internal suspend fun BookVM.getBookDataError(e: Throwable) {
    NBLog.e(initRepo.engineType?.printerType(), TAG, "getBookData报错", e)
    // Failures share the book flow with successes, so its collectors must tell them apart.
    _bookFlow.emit(RequestMagicBookResult(e))
}
