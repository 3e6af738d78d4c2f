package com.renvatec.sdk.bookreader.viewmodel

/**
 * The target index is not range-checked here; collectors receive the last page plus one unchanged.
 */
internal suspend fun BookVM.swiperToNextPage(){
    _requirePageTurningFlow.emit(Pair(bookDataProvider.currentPageIndex + 1,true))
}
