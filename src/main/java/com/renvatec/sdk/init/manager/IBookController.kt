/*
 * Contract through which callers control an already open book: reading its current page and state,
 * switching its reading mode, and closing it.
 */
package com.renvatec.sdk.init.manager

import android.widget.FrameLayout
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TrackMode

interface IBookController {
    fun getCustomContainer(): FrameLayout

    fun getCurrentPageInfo() : PdpSDKBookInfo

    fun enterContinueReading()

    fun exitContinueReading()

    fun getCurrentTrackMode(): TrackMode

    fun closeBook()

    fun getExperiencePageNoList(): List<String>
}
