/*
 * Implements IBookController by passing each call to the reader activity. Closing finishes the
 * activity, and continue-reading and page or track queries go to the BookVM. Experience page
 * numbers come from the BookDataProvider. The provider, the view model and the custom FrameLayout
 * are built lazily on first use with no thread synchronization, so each is created once for the
 * first thread that asks.
 */
package com.renvatec.sdk.bookreader.controller

import android.widget.FrameLayout
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.IBookController

internal class BookControllerImpl(
    activity: BookReaderActivity,
) : IBookController {
    internal lateinit var activity: BookReaderActivity
    /**
     * The initializer reads owner.activity only when invoked, so the provider is fetched on first
     * access rather than during construction.
     */
    private val bookDataProviderDelegate = lazy(LazyThreadSafetyMode.NONE, BookDataProviderInitializer(this))
    private val bookDataProvider by bookDataProviderDelegate
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this))
    private val viewModel by viewModelDelegate

    override fun getCurrentPageInfo(): PdpSDKBookInfo = viewModel.PDPSDKBookInfo

    override fun getCurrentTrackMode(): TrackMode = viewModel.currentTrackMode

    override fun closeBook() {
        activity.finish()
    }

    override fun enterContinueReading() {
        viewModel.enterContinueReadingMode()
    }

    override fun exitContinueReading() {
        viewModel.exitContinueReadingMode()
    }

    override fun getCustomContainer(): FrameLayout = _customContainer
    /**
     * Built on the first getCustomContainer call, and that same instance is returned afterwards.
     */
    private val _customContainerDelegate = lazy(LazyThreadSafetyMode.NONE) {
        FrameLayout(activity)
    }
    private val _customContainer by _customContainerDelegate

    /**
     * Runs after the delegate fields above are created, which works because none of them reads
     * activity until first use.
     */
    init {
        this.activity = activity
    }

    override fun getExperiencePageNoList(): List<String> {
        // Ids whose getPageNo() is null are dropped, and a missing magicBook or id list gives an
        // empty list.
        return bookDataProvider.magicBook?.experiencePageIds?.mapNotNull { it.getPageNo() } ?: ArrayList()
    }
}
