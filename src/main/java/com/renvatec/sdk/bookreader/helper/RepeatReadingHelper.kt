/*
 * Runs repeat-reading mode by collecting the view model's repeat-track flow on the activity's
 * lifecycleScope. It supplies the base class with this mode, the repeat-read track list and the
 * exit action that leaves repeat mode.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.launch

class RepeatReadingHelper(activity: BookReaderActivity) : BaseReadingHelper(activity){
    init {
        // The collector restarts or stops reading on each emission for as long as the lifecycle
        // scope is active.
        activity.lifecycleScope.launch {
            viewModel.repeatTrack.collect(RepeatReadingHelperTrackCollector(this@RepeatReadingHelper))
        }
    }

    override fun readingMode(): TrackMode = TrackMode.REPEAT_READING
    override fun exit() {
        viewModel.exitRepeatReadingMode()
    }

    override val trackList: List<TrackInfo>?
        get() = viewModel.repeatReadData


}
