/*
 * Starts or stops reading on every mode emission; the emitted value is not read, and
 * helper.isTargetReadingMode() alone picks the branch.
 */
package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.flow.FlowCollector

internal class ContinueReadingHelperModeCollector(private val helper: ContinueReadingHelper) :
    FlowCollector<TrackMode> {

    override suspend fun emit(value: TrackMode) {
        if (helper.isTargetReadingMode()) {
            helper.startReading()
        } else {
            helper.stopReading()
        }
    }


}
