/*
 * Runs continue-reading mode by starting three collectors on the activity's lifecycleScope. Mode
 * changes start or stop reading, and a shown record component or an opened setting stops it. The
 * base class gets this mode, the exit action and the view model's continue-read track list.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.launch

class ContinueReadingHelper(activity: BookReaderActivity) : BaseReadingHelper(activity) {

    /**
     * Each flow needs its own launched coroutine because collect suspends while the flow stays
     * active, so a single coroutine would never reach the second or third collector.
     */
    init {
        activity.lifecycleScope.launch {
            viewModel.continueReadingMode.collect(ContinueReadingHelperModeCollector(this@ContinueReadingHelper))
        }
        activity.lifecycleScope.launch {
            viewModel.showRecordComponent.collect(ContinueReadingHelperProcessCollector(this@ContinueReadingHelper))
        }
        activity.lifecycleScope.launch {
            viewModel.changedComponentEvent.collect(ContinueReadingHelperSettingCollector(this@ContinueReadingHelper))
        }
    }


    override fun readingMode(): TrackMode = TrackMode.CONTINUE_READING
    override fun exit() {
        viewModel.exitContinueReadingMode()
    }

    override val trackList: List<TrackInfo>?
        get() = viewModel.continueReadData


}
