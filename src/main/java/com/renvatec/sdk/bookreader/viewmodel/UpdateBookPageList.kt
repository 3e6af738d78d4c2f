package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.BookPage

internal suspend fun BookVM.updateBookPageList(
    showList: List<BookPage>,
    bookPage: BookPage,
    currentIndex:Int
){
    _bookPageListFlow.emit(showList)
    val jumpTo = getBookmarkIndex(bookPage,showList)
    jumpSpecificPageIndex(jumpTo,false)
    // The jump stays on the same index, so the page change is notified directly.
    if (jumpTo == currentIndex)onBookPageChange(jumpTo)
}
