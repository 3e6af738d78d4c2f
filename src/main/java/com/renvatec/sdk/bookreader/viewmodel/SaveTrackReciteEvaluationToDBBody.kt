package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.valletix.sdk.evaluate.data.EvaluationData

private suspend fun BookVM.saveTrackReciteEvaluationToDBBody(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
    val bookId = initRepo.bookId
    // Without a non-empty book id, a page and a track, the evaluation is dropped silently.
    if (bookId.isNullOrEmpty() || page == null || trackInfo == null) return

    bookRepo.saveTrackReciteEvaluationToDB(
        bookId, page.page_id, beginEvaluateTime, trackInfo, data
    )
}
