package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo
import kotlin.jvm.internal.Ref

private suspend fun BookVM.setRepeatStartOrEndTrackBody(
    startTrack: Ref.ObjectRef<TrackInfo>,
    endTrack: Ref.ObjectRef<TrackInfo>
) {
    // Start and end go out as one pair, start first, so both update together.
    _repeatReadScopeTrackFlow.emit(
        Pair(
            startTrack.element,
            endTrack.element
        )
    )
    updatePageTurningState()
}
