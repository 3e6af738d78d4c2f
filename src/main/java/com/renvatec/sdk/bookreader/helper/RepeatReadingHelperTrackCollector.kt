/*
 * Handles repeat-track emissions. A null pair stops reading, and a pair with either track missing
 * is ignored entirely. Only when both are present does it clear currentPlayTrack and restart
 * reading.
 */
package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.bookreader.data.TrackInfo

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal class RepeatReadingHelperTrackCollector(private val helper: RepeatReadingHelper) :
    FlowCollector<Pair<TrackInfo?, TrackInfo?>?> {
    override suspend fun emit(value: Pair<TrackInfo?, TrackInfo?>?) {
        if (value == null) {
            //没有找到匹配的track
            helper.stopReading()
        } else {
            // The two tracks are only checked for null and are not passed on.
            value.first ?: return
            value.second ?: return
            //清空上一次的值 让track的重新开始一次
            helper.currentPlayTrack = null
            helper.startReading()
        }
    }
}
