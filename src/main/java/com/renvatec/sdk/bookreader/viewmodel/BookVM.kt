package com.renvatec.sdk.bookreader.viewmodel

import android.content.Intent
import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.repository.BookDataRepository
import com.renvatec.sdk.bookreader.repository.BookInitRepository
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.base.BaseVM
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.throttleFirst
import com.valletix.sdk.evaluate.data.EvaluationData
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

// Most member bodies of this class are implemented natively through JniLib1739339886.
class BookVM : BaseVM() {

    var beginEvaluateTime = 0L

    var lastTrackMode: TrackMode? = null

    val initRepo: BookInitRepository by lazy {
        BookInitRepository()
    }

    val bookDataProvider: BookDataProvider by lazy {
        BookDataProvider()
    }

    private val bookRepo: BookDataRepository by lazy {
        BookDataRepository()
    }

    /**
     * Copy-on-write fits a list that is iterated on every page change but rarely changed.
     */
    private val pageChangeListenerList = CopyOnWriteArrayList<BookPageChangeListener>()
    private val pepBigDataService: IPepBigDataService by lazy {
        IPepBigDataService.getInstance()
    }

    /**
     * replay = 1 flows hand their latest value to collectors that subscribe late, for example
     * after a view is recreated. Flows without replay deliver only to collectors active at emit
     * time. With no collector, the event is lost.
     */
    private val _bookFlow = MutableSharedFlow<RequestMagicBookResult>(replay = 1)
    val bookFlow: SharedFlow<RequestMagicBookResult> = _bookFlow.asSharedFlow()

    private val _isLandscapeFlow = MutableStateFlow(false)
    val isLandscapeFlow: StateFlow<Boolean> = _isLandscapeFlow.asStateFlow()

    private val _bookPageListFlow = MutableSharedFlow<List<BookPage>>(replay = 1)
    val bookPageListFlow: SharedFlow<List<BookPage>> = _bookPageListFlow.asSharedFlow()

    private val _readerSettingEventFlow = MutableSharedFlow<ReaderSettingEvent>()
    val readerSettingEventFlow: SharedFlow<ReaderSettingEvent> = _readerSettingEventFlow.asSharedFlow()

    private val _currentPlayTrackFlow = MutableSharedFlow<TrackInfo?>(replay = 1)
    val currentPlayTrackFlow: SharedFlow<TrackInfo?> = _currentPlayTrackFlow.asSharedFlow()

    private val _currentPlayVideoFlow = MutableSharedFlow<VideoInfo?>(replay = 1)
    val currentPlayVideoFlow: SharedFlow<VideoInfo?> = _currentPlayVideoFlow.asSharedFlow()

    private val _followTrackClickFlow = MutableSharedFlow<TrackInfo>()
    /**
     * throttleFirst passes the first click of a rapid burst and drops the repeats, so one tap
     * cannot start follow evaluation twice.
     */
    val followTrackClickFlow: Flow<TrackInfo> = _followTrackClickFlow.asSharedFlow().throttleFirst()

    private val _scoreTrackClickFlow = MutableSharedFlow<TrackInfo>()
    /**
     * Score clicks are throttled the same way as follow clicks.
     */
    val scoreTrackClickFlow: Flow<TrackInfo> = _scoreTrackClickFlow.asSharedFlow().throttleFirst()

    private val _updateEvaluationTrackFlow = MutableSharedFlow<TrackInfo>()
    val updateEvaluationTrackFlow: SharedFlow<TrackInfo> = _updateEvaluationTrackFlow.asSharedFlow()

    private val _trackContainerEmptyClickFlow = MutableSharedFlow<Boolean>()
    val trackContainerEmptyClickFlow: SharedFlow<Boolean> = _trackContainerEmptyClickFlow.asSharedFlow()

    private val _followReciteEnableFlow = MutableSharedFlow<Boolean>(replay = 1)
    val followReciteEnableFlow: SharedFlow<Boolean> = _followReciteEnableFlow.asSharedFlow()

    /**
     * StateFlow always has a value and skips equal consecutive values, so setting the same mode
     * again does not notify collectors.
     */
    private val _currentTrackModeFlow = MutableStateFlow<TrackMode>(TrackMode.NORMAL)
    val currentTrackModeFlow: StateFlow<TrackMode> = _currentTrackModeFlow.asStateFlow()

    private val _catalogVisibleFlow = MutableStateFlow<Boolean>(false)
    val catalogVisibleFlow: StateFlow<Boolean> = _catalogVisibleFlow.asStateFlow()

    private val _repeatReadScopeTrackFlow = MutableStateFlow<Pair<TrackInfo?, TrackInfo?>?>(null)
    val repeatReadScopeTrackFlow: StateFlow<Pair<TrackInfo?, TrackInfo?>?> = _repeatReadScopeTrackFlow.asStateFlow()

    private val _requirePageTurningFlow = MutableSharedFlow<Pair<Int, Boolean>>()
    val requirePageTurningFlow: SharedFlow<Pair<Int, Boolean>> = _requirePageTurningFlow.asSharedFlow()

    private val _componentLifecycleFlow = MutableSharedFlow<Pair<IComponent, Boolean>>()
    val componentLifecycleFlow: SharedFlow<Pair<IComponent, Boolean>> = _componentLifecycleFlow.asSharedFlow()

    private val _allowPageTurningFlow = MutableSharedFlow<Boolean>()
    val allowPageTurningFlow: SharedFlow<Boolean> = _allowPageTurningFlow.asSharedFlow()

    private val _reciteCheckedTrackInfoFlow = MutableSharedFlow<Pair<Boolean, TrackInfo?>>()
    val reciteCheckedTrackInfoFlow: SharedFlow<Pair<Boolean, TrackInfo?>> = _reciteCheckedTrackInfoFlow.asSharedFlow()

    private val _reciteStateFlow = MutableSharedFlow<ReciteState?>()
    val reciteStateFlow: SharedFlow<ReciteState?> = _reciteStateFlow.asSharedFlow()

    private val _restartEvaluationFlow = MutableSharedFlow<Boolean>()
    val restartEvaluationFlow: SharedFlow<Boolean> = _restartEvaluationFlow.asSharedFlow()

    fun updateOrientation(isLandscape: Boolean) {
        JniLib1739339886.cV(this, isLandscape, 672)
    }

    fun initBookData(intent: Intent?) {
        JniLib1739339886.cV(this, intent, 646)
    }

    fun getBookData() {
        JniLib1739339886.cV(this, 629)
    }

    private fun onBookOpened() {
        JniLib1739339886.cV(this, 675)
    }

    private fun updatePageTurningState() {
        JniLib1739339886.cV(this, 677)
    }

    // Page to open: the given page, else the requested page number, else the saved bookmark page.
    private suspend fun getBookmarkIndex(tempBokPage: BookPage?, showList: List<BookPage>): Int {
        // Precedence is: the page passed in, then the page number from initRepo.page_no, then the
        // bookmark stored in the database. Each later source is tried only when the earlier one
        // gives null.
        val bookPage: BookPage? = if (tempBokPage != null) {
            tempBokPage
        } else {
            // A null or empty page number is skipped. The value "0" means the first page in
            // showList. Any other value must match a page's pageNo on either side of a spread, so
            // a right-hand page still finds its spread.
            val pageByNo = if (initRepo.page_no.isNullOrEmpty()) {
                null
            } else if (initRepo.page_no != "0") {
                showList.find {
                    it.pageNo == initRepo.page_no || it.rightBookPage?.pageNo == initRepo.page_no
                }
            } else {
                showList.firstOrNull()
            }
            // The bookmark lookup runs only when the page-number step found nothing. A missing
            // bookId queries with an empty key. The bookmark is matched against either page of a
            // spread, as above.
            pageByNo ?: NBMagicBookDB
                .getBookInfoDao(PdpSDKManager.application)
                .getBookInfo(initRepo.bookId ?: "")
                ?.bookmarkPageId.let { pageId ->
                    showList.find {
                        it.page_id == pageId || it.rightBookPage?.page_id == pageId
                    }
                }
        }
        // Landscape uses the spread index directly. Portrait may refine it below, and every path
        // falls back to 0 when nothing resolves.
        return if (isLandscape) {
            bookPage?.horizontalPageIndex ?: 0
        } else {
            // In portrait, the page holding the currently playing track wins, then the one holding
            // the playing video, then the chosen page itself. This keeps the item that is playing
            // on screen after a rotation.
            currentPlayTrack?.let { track ->
                (bookPage?.allTrackInfoList ?: ArrayList()).let { tracks ->
                    val index = tracks.indexOf(track)
                    if (index != -1) {
                        // indexOf relies on TrackInfo equality, so a track that is not in this
                        // page's list falls through to the video and page checks.
                        tracks[index].bookPage?.verticalPageIndex ?: 0
                    } else null
                }
            } ?: currentPlayVideo?.let { video ->
                (bookPage?.allVideoInfoList ?: ArrayList()).let { videos ->
                    val index = videos.indexOf(video)
                    if (index != -1) {
                        videos[index].bookPage?.verticalPageIndex ?: 0
                    } else null
                }
            } ?: bookPage?.verticalPageIndex ?: 0
        }
    }

    fun updateBookPageList() {
        JniLib1739339886.cV(this, 670)
    }

    fun jumpSpecificPageIndex(index: Int, smoothScroll: Boolean? = null) {
        JniLib1739339886.cV(this, index, smoothScroll, 649)
    }

    private suspend fun innerSetCurrentPlayTrack(trackInfo: TrackInfo?) {
        // A null is not emitted when no track is playing. This stops replay=1 collectors from
        // receiving a redundant null clear.
        if (trackInfo == null && currentPlayTrack == null) {
            return
        }
        _currentPlayTrackFlow.emit(trackInfo)
    }

    var currentPlayTrack: TrackInfo?
        get() = JniLib1739339886.cL(this, 633) as TrackInfo?
        set(value) {
            JniLib1739339886.cV(this, value, 661)
        }

    private suspend fun innerSetCurrentPlayVideo(videoInfo: VideoInfo?) {
        // Same guard as for tracks: a null video is emitted only when a video is currently set.
        if (videoInfo == null && currentPlayVideo == null) {
            return
        }
        _currentPlayVideoFlow.emit(videoInfo)
    }

    var currentPlayVideo: VideoInfo?
        get() = JniLib1739339886.cL(this, 634) as VideoInfo?
        set(value) {
            JniLib1739339886.cV(this, value, 662)
        }

    val currentBookPage: BookPage?
        get() = JniLib1739339886.cL(this, 632) as BookPage?

    var currentTrackMode: TrackMode
        get() = JniLib1739339886.cL(this, 635) as TrackMode
        /**
         * Only this class changes the mode, so currentTrackModeFlow and lastTrackMode cannot be
         * changed from outside through this property.
         */
        private set(value) {
            JniLib1739339886.cV(this, value, 676)
        }

    fun onBookPageChange(index: Int) {
        val engineType = initRepo.engineType
        NBLog.d(
            engineType?.let { printerType(it) }, TAG, "onBookPageChange :" + "currentPageIndex = ${bookDataProvider.getCurrentPageIndex()}, " + "newIndex = $index, "
        )
        // The index is stored before listeners run, so currentBookPage below already reflects the
        // new page.
        bookDataProvider.setCurrentPageIndex(index)
        // A page change caused by rotation keeps the playing track. Any other page change stops
        // it.
        if (!bookDataProvider.isOrientationChangePageIndex()) {
            currentPlayTrack = null
        }
        // The list is copy-on-write, so the loop runs over a snapshot. A listener that adds or
        // removes listeners during dispatch does not disturb this pass.
        pageChangeListenerList.forEach { onBookPageChangeListener ->
            onBookPageChangeListener.onBookPageChange(index, currentBookPage)
        }
        SDKCallback?.onBookPageChanged(PDPSDKBookInfo)
        // The rotation flag is cleared only after 500 ms. Page changes that arrive in that window,
        // such as extra layout passes after the rotation, still count as rotation-driven and keep
        // the track.
        launch {
            delay(500L)
            bookDataProvider.setOrientationChangePageIndex(false)
        }
    }

    fun removePageChangeListener(listener: BookPageChangeListener) {
        JniLib1739339886.cV(this, listener, 655)
    }

    fun addPageChangeListener(listener: BookPageChangeListener) {
        JniLib1739339886.cV(this, listener, 617)
    }

    fun addComponent(component: IComponent) {
        JniLib1739339886.cV(this, component, 616)
    }

    fun removeComponent(component: IComponent) {
        JniLib1739339886.cV(this, component, 654)
    }

    fun enterContinueReadingMode() {
        JniLib1739339886.cV(this, 620)
    }

    fun exitContinueReadingMode() {
        JniLib1739339886.cV(this, 625)
    }

    fun enterFollowEvaluation(trackInfo: TrackInfo?) {
        JniLib1739339886.cV(this, trackInfo, 621)
    }

    fun enterFollowReadingMode() {
        JniLib1739339886.cV(this, 622)
    }

    fun exitFollowReadingMode() {
        JniLib1739339886.cV(this, 626)
    }

    fun enterRepeatReadingMode() {
        JniLib1739339886.cV(this, 624)
    }

    fun exitRepeatReadingMode() {
        JniLib1739339886.cV(this, 628)
    }

    fun enterReciteMode() {
        JniLib1739339886.cV(this, 623)
    }

    fun exitReciteMode() {
        JniLib1739339886.cV(this, 627)
    }

    fun updateEvaluationTrack(trackInfo: TrackInfo?) {
        JniLib1739339886.cV(this, trackInfo, 671)
    }

    fun showTrackEvaluationResult(trackInfo: TrackInfo?) {
        JniLib1739339886.cV(this, trackInfo, 666)
    }

    fun disableFollowReciteTrack() {
        JniLib1739339886.cV(this, 618)
    }

    fun enableFollowReciteTrack() {
        JniLib1739339886.cV(this, 619)
    }

    fun trackContainerEmptyClick() {
        JniLib1739339886.cV(this, 669)
    }

    val repeatStartTrack: TrackInfo?
        get() = JniLib1739339886.cL(this, 642) as TrackInfo?

    val repeatEndTrack: TrackInfo?
        get() = JniLib1739339886.cL(this, 641) as TrackInfo?

    fun setRepeatStartOrEndTrack(track: TrackInfo?) {
        JniLib1739339886.cV(this, track, 663)
    }

    fun setShowCatalogComponent(show: Boolean) {
        JniLib1739339886.cV(this, show, 664)
    }

    fun showOrHideCatalogComponent() {
        JniLib1739339886.cV(this, 665)
    }

    fun saveBookmark() {
        JniLib1739339886.cV(this, 657)
    }

    /**
     * The bridge either returns the result at once or returns COROUTINE_SUSPENDED and resumes the
     * continuation later. No dispatcher intercepts the continuation, so execution continues on
     * whichever thread resumes it.
     */
    suspend fun getPageTrackFollowEvaluationFromDB(page: BookPage?): List<EvaluationData>? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            JniLib1739339886.cL(this, page, continuation, 639)
        }

    suspend fun getTrackFollowEvaluationFromDB(trackInfoList: List<TrackInfo>): List<EvaluationData>? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            JniLib1739339886.cL(this, trackInfoList, continuation, 644)
        }

    fun saveTrackFollowEvaluationToDB(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        JniLib1739339886.cV(this, page, trackInfo, data, 658)
    }

    suspend fun getPageTrackReciteEvaluationFromDB(page: BookPage?): List<EvaluationData>? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            JniLib1739339886.cL(this, page, continuation, 640)
        }

    suspend fun getPageTrackEvaluationFromDB(page: BookPage?, trackMode: TrackMode): List<EvaluationData>? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            JniLib1739339886.cL(this, page, trackMode, continuation, 638)
        }

    suspend fun getTrackReciteEvaluationFromDB(trackInfoList: List<TrackInfo>): List<EvaluationData>? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            JniLib1739339886.cL(this, trackInfoList, continuation, 645)
        }

    fun saveTrackReciteEvaluationToDB(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        JniLib1739339886.cV(this, page, trackInfo, data, 659)
    }

    val SDKCallback: PdpSDKCallback?
        get() = JniLib1739339886.cL(this, 643) as PdpSDKCallback?

    val PDPSDKBookInfo: PdpSDKBookInfo
        get() = JniLib1739339886.cL(this, 637) as PdpSDKBookInfo

    /**
     * The default data is read from PDPSDKBookInfo at call time, not when the object is created.
     */
    fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo = PDPSDKBookInfo) {
        JniLib1739339886.cV(this, button, data, 651)
    }

    fun getAudioIdWithBookPage(bookPage: BookPage? = null): String {
        // When no page is passed, the current page is used. If that is also null, the lookup
        // matches only an audio whose page ids contain null.
        val currentBookPage = bookPage ?: this.currentBookPage
        val bookAudios = bookDataProvider.getMagicBook()?.bookAudio ?: ArrayList()
        // The list is walked in reverse, so when several audios contain the page, the last one in
        // bookAudio wins. With no match, or no book loaded, the result is an empty string.
        for (bookAudio in bookAudios.reversed()) {
            if (bookAudio.containsPageIds.contains(currentBookPage?.page_id)) {
                return bookAudio.audioId
            }
        }
        return ""
    }

    val isBuy: Boolean
        get() = JniLib1739339886.cZ(this, 647)

    val isLandscape: Boolean
        get() = JniLib1739339886.cZ(this, 648)

    val bookPageList: List<BookPage>
        get() = JniLib1739339886.cL(this, 631) as List<BookPage>

    fun reciteState(reciteState: ReciteState) {
        JniLib1739339886.cV(this, reciteState, 653)
    }

    fun reciteSelectedTrackInfo(isChecked: Boolean, trackInfo: TrackInfo?) {
        JniLib1739339886.cV(this, isChecked, trackInfo, 652)
    }

    fun restartEvaluation(isRestart: Boolean) {
        JniLib1739339886.cV(this, isRestart, 656)
    }

    fun sendReaderSettingEvent(event: ReaderSettingEvent) {
        JniLib1739339886.cV(this, event, 660)
    }

    fun onBookClosed() {
        JniLib1739339886.cV(this, 650)
    }

    fun swiperToNextPage() {
        JniLib1739339886.cV(this, 667)
    }

    fun swiperToPreviousPage() {
        JniLib1739339886.cV(this, 668)
    }
}
