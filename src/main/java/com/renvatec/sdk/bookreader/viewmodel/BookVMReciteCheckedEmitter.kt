/*
 * Pushes the checked state of recitation, together with the possibly null track, as one pair into
 * the view model's recite-checked flow.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo

internal class BookVMReciteCheckedEmitter(
    private val vm: BookVM,
    private val isChecked: Boolean,
    private val trackInfo: TrackInfo?,
) {

    suspend fun emit() {
        vm._reciteCheckedTrackInfoFlow.emit(isChecked to trackInfo)
    }

}
