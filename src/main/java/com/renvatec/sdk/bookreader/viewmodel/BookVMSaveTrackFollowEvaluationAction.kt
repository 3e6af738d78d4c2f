package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.valletix.sdk.evaluate.data.EvaluationData

internal class BookVMSaveTrackFollowEvaluationAction(
    private val vm: BookVM,
    private val page: BookPage?,
    private val trackInfo: TrackInfo?,
    private val data: EvaluationData,
) {

    suspend fun save() {
        val bookId = vm.initRepo.bookId
        // Skips silently unless a non-empty book id, a page and a track are all present.
        if (bookId.isNullOrEmpty() || page == null || trackInfo == null) return
        vm.bookRepo.saveTrackFollowEvaluationToDB(
            bookId,
            page.page_id,
            vm.beginEvaluateTime,
            trackInfo,
            data,
        )
    }

}
