package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.ReaderSettingEvent

private suspend fun BookVM.sendReaderSettingEventBody(event: ReaderSettingEvent) {
    // emit suspends, so callers need a coroutine to send a setting event.
    _readerSettingEventFlow.emit(event)
}
