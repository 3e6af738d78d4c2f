package com.renvatec.sdk.bookreader.viewmodel

/**
 * The target index is not range-checked here; on the first page, collectors receive minus one.
 */
internal suspend fun BookVM.swiperToPreviousPage(){
    _requirePageTurningFlow.emit(Pair(bookDataProvider.currentPageIndex - 1,true))
}
