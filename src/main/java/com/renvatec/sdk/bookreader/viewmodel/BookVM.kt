/*
 * Holds the state of an open book reader and passes it between the reader screen, its components
 * and the host SDK callback as coroutine flows. Most public methods launch a coroutine that emits
 * into a private or internal flow. Collectors therefore see each change after the call returns,
 * through the read-only views or the alias getters. The playing track and the playing video follow
 * one rule: setting either one clears the other, and a mode change clears both before the new mode
 * goes out. initBookData fills initRepo from the intent, and getBookData, the bookmark lookup and
 * the SDK book info all read it. updateBookPageList then chooses the opening page, and
 * onBookPageChange records each page move and reports it to listeners and the SDK callback.
 */
package com.renvatec.sdk.bookreader.viewmodel

import android.content.Intent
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
import com.renvatec.sdk.data.PdpPageInfo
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.adapter.DialogStyle
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.delegate.IComponentManager

/**
 * Every coroutine here is started through BaseVM's launch. Flows with replay 1 keep their last
 * value for collectors that subscribe later. Flows without replay drop an emission when nothing is
 * collecting at that moment.
 */
class BookVM : BaseVM() {

    var beginEvaluateTime = 0L

    /**
     * setCurrentTrackModeBody writes the outgoing mode here just before it emits the new one. It
     * stays null until the first mode change.
     */
    var lastTrackMode: TrackMode? = null

    /**
     * Built on first use. bookId, page_no, category, engineType and isBuy are all read from it
     * after initBookData has filled it.
     */
    val initRepo: BookInitRepository by lazy {
        BookInitRepository()
    }

    /**
     * Holds the loaded book (magicBook), the current page index and the orientation flag. The page
     * and track logic in this class reads and writes all three.
     */
    val bookDataProvider: BookDataProvider by lazy {
        BookDataProvider()
    }

    /**
     * Receives initRepo as bookInitRepo in initBookData. It serves the book load and all
     * evaluation reads and writes.
     */
    internal val bookRepo: BookDataRepository by lazy {
        BookDataRepository()
    }

    /**
     * Copy-on-write, so onBookPageChange can iterate the list while listeners are added or
     * removed.
     */
    private val pageChangeListenerList = CopyOnWriteArrayList<BookPageChangeListener>()
    /**
     * Nullable, so the book open and close reports to this service are skipped when the factory
     * yields none.
     */
    private val pepBigDataService: IPepBigDataService? by lazy {
        BookVMPepBigDataServiceFactory()
    }

    /**
     * Replays the latest load result to collectors that subscribe after the load.
     */
    internal val _bookFlow = MutableSharedFlow<RequestMagicBookResult>(replay = 1)
    val bookFlow: SharedFlow<RequestMagicBookResult> = _bookFlow.asSharedFlow()

    /**
     * A StateFlow, so updateOrientation with an unchanged value emits nothing. isLandscape reads
     * it to choose the page list and the page index.
     */
    private val _isLandscapeFlow = MutableStateFlow(false)
    val isLandscapeFlow: StateFlow<Boolean> = _isLandscapeFlow.asStateFlow()

    /**
     * Its replay cache stays empty until the first list goes out. updateBookPageList uses that to
     * tell the first showing from later ones.
     */
    private val _bookPageListFlow = MutableSharedFlow<List<BookPage>>(replay = 1)
    val bookPageListFlow: SharedFlow<List<BookPage>> = _bookPageListFlow.asSharedFlow()

    /**
     * No replay: a setting event emitted while nothing collects is lost.
     */
    internal val _readerSettingEventFlow = MutableSharedFlow<ReaderSettingEvent?>()
    val readerSettingEventFlow: SharedFlow<ReaderSettingEvent?> = _readerSettingEventFlow.asSharedFlow()

    /**
     * Replay 1 makes the last emitted track the value of currentPlayTrack. An empty cache and a
     * replayed null both read as no track playing.
     */
    private val _currentPlayTrackFlow = MutableSharedFlow<TrackInfo?>(replay = 1)
    val currentPlayTrackFlow: SharedFlow<TrackInfo?> = _currentPlayTrackFlow.asSharedFlow()

    /**
     * Works like the track flow. Its cached value is currentPlayVideo.
     */
    private val _currentPlayVideoFlow = MutableSharedFlow<VideoInfo?>(replay = 1)
    val currentPlayVideoFlow: SharedFlow<VideoInfo?> = _currentPlayVideoFlow.asSharedFlow()

    /**
     * enterFollowEvaluation feeds it. Collectors get the throttleFirst form, not the raw flow.
     */
    private val _followTrackClickFlow = MutableSharedFlow<TrackInfo>()
    val followTrackClickFlow: Flow<TrackInfo> = _followTrackClickFlow.asSharedFlow().throttleFirst()

    /**
     * showTrackEvaluationResult feeds it. Collectors also get the throttleFirst form.
     */
    private val _scoreTrackClickFlow = MutableSharedFlow<TrackInfo>()
    val scoreTrackClickFlow: Flow<TrackInfo> = _scoreTrackClickFlow.asSharedFlow().throttleFirst()

    private val _updateEvaluationTrackFlow = MutableSharedFlow<TrackInfo>()
    val updateEvaluationTrackFlow: SharedFlow<TrackInfo> = _updateEvaluationTrackFlow.asSharedFlow()

    private val _trackContainerEmptyClickFlow = MutableSharedFlow<Boolean>()
    val trackContainerEmptyClickFlow: SharedFlow<Boolean> = _trackContainerEmptyClickFlow.asSharedFlow()

    /**
     * Replay 1 keeps the last enable or disable for components that subscribe later. It stays
     * empty until one of those two calls runs.
     */
    private val _followReciteEnableFlow = MutableSharedFlow<Boolean>(replay = 1)
    val followReciteEnableFlow: SharedFlow<Boolean> = _followReciteEnableFlow.asSharedFlow()

    /**
     * Starts in NORMAL and is written only through the currentTrackMode setter.
     */
    private val _currentTrackModeFlow = MutableStateFlow<TrackMode>(TrackMode.NORMAL)
    val currentTrackModeFlow: StateFlow<TrackMode> = _currentTrackModeFlow.asStateFlow()

    private val _catalogVisibleFlow = MutableStateFlow<Boolean>(false)
    val catalogVisibleFlow: StateFlow<Boolean> = _catalogVisibleFlow.asStateFlow()

    /**
     * The repeat-reading scope as (start, end). It is null when there is no scope, and end is null
     * while only the start is chosen.
     */
    private val _repeatReadScopeTrackFlow = MutableStateFlow<Pair<TrackInfo?, TrackInfo?>?>(null)
    val repeatReadScopeTrackFlow: StateFlow<Pair<TrackInfo?, TrackInfo?>?> = _repeatReadScopeTrackFlow.asStateFlow()

    /**
     * Pairs of target page index and a Boolean. The swiper methods emit the current index plus or
     * minus one, each with true.
     */
    internal val _requirePageTurningFlow = MutableSharedFlow<Pair<Int, Boolean>>()
    val requirePageTurningFlow: SharedFlow<Pair<Int, Boolean>> = _requirePageTurningFlow.asSharedFlow()

    /**
     * addComponent emits (component, true). showRecordComponent treats any false as not showing.
     */
    internal val _componentLifecycleFlow = MutableSharedFlow<Pair<IComponent, Boolean>>()
    val componentLifecycleFlow: SharedFlow<Pair<IComponent, Boolean>> = _componentLifecycleFlow.asSharedFlow()

    /**
     * Only true is emitted, after every mode change and every repeat-scope change.
     */
    private val _allowPageTurningFlow = MutableSharedFlow<Boolean>()
    val allowPageTurningFlow: SharedFlow<Boolean> = _allowPageTurningFlow.asSharedFlow()

    internal val _reciteCheckedTrackInfoFlow = MutableSharedFlow<Pair<Boolean, TrackInfo?>>()
    val reciteCheckedTrackInfoFlow: SharedFlow<Pair<Boolean, TrackInfo?>> = _reciteCheckedTrackInfoFlow.asSharedFlow()

    internal val _reciteStateFlow = MutableSharedFlow<ReciteState?>()
    val reciteStateFlow: SharedFlow<ReciteState?> = _reciteStateFlow.asSharedFlow()

    internal val _restartEvaluationFlow = MutableSharedFlow<Boolean>()
    val restartEvaluationFlow: SharedFlow<Boolean> = _restartEvaluationFlow.asSharedFlow()

    // The names the activity, helpers, views and components read these flows under.
    val bookReaderResult: SharedFlow<RequestMagicBookResult> get() = bookFlow
    val pageChangeSharedFlow: SharedFlow<Pair<Int, Boolean>> get() = requirePageTurningFlow
    val pageChangeScrollStatus: SharedFlow<Boolean> get() = allowPageTurningFlow
    val gameTrackOrSoundStop: SharedFlow<TrackInfo?> get() = currentPlayTrackFlow
    val gameVideoOrStop: SharedFlow<VideoInfo?> get() = currentPlayVideoFlow
    val playTrackFlow: SharedFlow<TrackInfo?> get() = currentPlayTrackFlow
    val playVideoFlow: SharedFlow<VideoInfo?> get() = currentPlayVideoFlow
    val trackChangeFlow: SharedFlow<TrackInfo?> get() = currentPlayTrackFlow
    val currentVideoInfo: SharedFlow<VideoInfo?> get() = currentPlayVideoFlow
    val trackModeFlow: StateFlow<TrackMode> get() = currentTrackModeFlow
    val trackMode: StateFlow<TrackMode> get() = currentTrackModeFlow
    val screenStateStream: StateFlow<TrackMode> get() = currentTrackModeFlow
    val continueReadingMode: StateFlow<TrackMode> get() = currentTrackModeFlow
    val repeatTrack: StateFlow<Pair<TrackInfo?, TrackInfo?>?> get() = repeatReadScopeTrackFlow
    val selectedTrack: StateFlow<Pair<TrackInfo?, TrackInfo?>?> get() = repeatReadScopeTrackFlow
    val changedComponentEvent: SharedFlow<Pair<IComponent, Boolean>> get() = componentLifecycleFlow
    val componentUpdate: SharedFlow<Pair<IComponent, Boolean>> get() = componentLifecycleFlow
    val reciteTrackState: SharedFlow<ReciteState?> get() = reciteStateFlow
    val judgementEnabled: SharedFlow<Boolean> get() = followReciteEnableFlow

    /** true when a recording component (follow, recite, follow evaluation) is added. */
    val showRecordComponent: Flow<Boolean>
        get() = componentLifecycleFlow.map {
            // Each lifecycle event maps to one value. It is true only when FOLLOW, RECITE or
            // EVALUATION_FOLLOW is added, so removing any component, or adding another type, gives
            // false.
            it.second && it.first.componentType in arrayOf(ComponentType.FOLLOW, ComponentType.RECITE, ComponentType.EVALUATION_FOLLOW)
        }

    /** The track chosen on the page (a click); it becomes the playing track. */
    val currentTrack = MutableStateFlow<TrackInfo?>(null)
    /**
     * A read-only view of currentTrack.
     */
    val nowPlayTrackInfo1: StateFlow<TrackInfo?> get() = currentTrack

    /** The repeat-reading flag to show: the track and whether it starts or ends the scope. */
    val needShowFlagInfo = MutableStateFlow<RepeatFlagInfo?>(null)

    /** Page zoom allowed for now (NORMAL mode also required). */
    val tempZoomEnableFlow = MutableStateFlow(true)
    /**
     * A snapshot of tempZoomEnableFlow, which resetAllCountDown sets back to true.
     */
    val isImageZoomEnable: Boolean get() = tempZoomEnableFlow.value

    /** 要显示的提示框（如断网提示） */
    val dialogStyle = MutableStateFlow<DialogStyle?>(null)

    /** 视频暂停（如断网时） */
    val videoPause = MutableStateFlow(false)

    /**
     * No replay: an exitPdpReader request is lost if nothing collects when it is emitted.
     */
    private val _exitReaderFlow = MutableSharedFlow<Boolean>()
    val exitReaderFlow: SharedFlow<Boolean> = _exitReaderFlow.asSharedFlow()

    /**
     * Must be assigned before it is first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var componentManager: IComponentManager

    /** Tracks of the book that continue reading plays in turn. */
    val continueReadData: List<TrackInfo>?
        get() = bookDataProvider.magicBook?.allTrackInfoList

    /** Tracks from the repeat scope's start to its end, in book order. */
    val repeatReadData: List<TrackInfo>?
        get() {
            // Null when no book is loaded.
            val all = bookDataProvider.magicBook?.allTrackInfoList ?: return null
            // Null when either end of the scope is unset, so a scope with only a start yields no
            // data.
            val start = all.indexOf(repeatStartTrack ?: return null)
            val end = all.indexOf(repeatEndTrack ?: return null)
            // Also null when a scope track is not in the book's track list.
            if (start == -1 || end == -1) return null
            // The order of start and end does not matter. With tracks [A, B, C, D], start C (index
            // 2) and end A (index 0) give subList(0, 3) = [A, B, C], with the end included.
            return all.subList(minOf(start, end), maxOf(start, end) + 1)
        }

    /**
     * Returns the same value as PDPSDKBookInfo, which is built afresh on each read.
     */
    val pdpsdkBookInfo: PdpSDKBookInfo get() = PDPSDKBookInfo

    init {
        // A track chosen on the page plays; a track set elsewhere shows as chosen.
        launch { currentTrack.collect { if (it != currentPlayTrack) currentPlayTrack = it } }
        // Example: a click sets currentTrack to T. The collector above sees T differs from
        // currentPlayTrack and sets it. Once T is emitted, this collector writes T back into
        // currentTrack. The StateFlow already holds T and ignores an equal value, so the echo
        // never loops.
        launch { _currentPlayTrackFlow.collect { currentTrack.value = it } }
    }

    /**
     * Always runs onBookPageChange, even for the current index. offsetBookPage skips that case.
     */
    fun updateCurrentPageIndex(index: Int) {
        onBookPageChange(index)
    }

    fun offsetBookPage(index: Int) {
        if (index != bookDataProvider.currentPageIndex) onBookPageChange(index)
    }

    fun updateBookPage() {
        updateBookPageList()
    }

    /**
     * Goes through currentTrack, so the init collector turns the click into the playing track.
     */
    fun sendTrackClickEvent(trackInfo: TrackInfo?) {
        currentTrack.value = trackInfo
    }

    fun sendFollowTrackClickEvent(trackInfo: TrackInfo?) {
        enterFollowEvaluation(trackInfo)
    }

    /**
     * With force, the same track is emitted again; the shared flow does not drop equal values, so
     * collectors react again. Without force, an equal track is ignored.
     */
    fun playTrack(trackInfo: TrackInfo?, force: Boolean) {
        if (force || trackInfo != currentPlayTrack) currentPlayTrack = trackInfo
    }

    /** In repeat reading a chosen track opens or closes the scope and carries its flag. */
    fun updateTrackFlagState(info: BaseElementInfo?) {
        // Ignores null, any element that is not a TrackInfo, and any mode other than
        // REPEAT_READING.
        val track = info as? TrackInfo ?: return
        if (currentTrackMode != TrackMode.REPEAT_READING) return
        // Uses the same rule as setRepeatStartOrEndTrack. With no scope or a closed one, this pick
        // is a start (true). With only a start set, this pick ends the scope (false).
        val start = repeatStartTrack == null || repeatEndTrack != null
        needShowFlagInfo.value = RepeatFlagInfo(track.track_id, start)
        setRepeatStartOrEndTrack(track)
    }

    /**
     * Only re-enables zoom; nothing else is reset here.
     */
    fun resetAllCountDown() {
        tempZoomEnableFlow.value = true
    }

    fun exitPdpReader() {
        launch { _exitReaderFlow.emit(true) }
    }

    fun updateOrientation(isLandscape: Boolean) {
        launch { _isLandscapeFlow.emit(isLandscape) }
    }

    /**
     * initRepo is filled from the intent before bookRepo receives it and before the init action is
     * collected.
     */
    fun initBookData(intent: Intent?) {
        initRepo.initData(intent)
        bookRepo.bookInitRepo = initRepo
        // collect() with no action runs the flow only for its side effects.
        launch { BookVMInitBookDataAction(this@BookVM).collect() }
    }

    /**
     * flowOn moves the load to the IO dispatcher. Collection stays in the launching coroutine.
     */
    fun getBookData() {
        launch {
            bookRepo.getBookData(initRepo)
                .flowOn(Dispatchers.IO)
                .catch { getBookDataError(it) }
                .collect(BookVMGetBookDataCollector(this@BookVM))
            // Runs once the flow completes, including after a caught error. The open report is
            // sent only if a book ended up loaded.
            if (bookDataProvider.magicBook != null) onBookOpened()
        }
    }

    /**
     * Sends the same book info to the SDK callback and the big-data service; either one may be
     * null.
     */
    private fun onBookOpened() {
        val info = PDPSDKBookInfo
        SDKCallback?.bookOpened(info)
        pepBigDataService?.onBookOpened(info)
    }

    /**
     * Always emits true; nothing here emits false.
     */
    private fun updatePageTurningState() {
        launch { _allowPageTurningFlow.emit(true) }
    }

    // Page to open: the given page, else the requested page number, else the saved bookmark page.
    private suspend fun getBookmarkIndex(tempBokPage: BookPage?, showList: List<BookPage>): Int {
        // An explicit page wins. On later showings it is the page that is currently shown.
        val bookPage: BookPage? = if (tempBokPage != null) {
            tempBokPage
        } else {
            // A page_no of "0" means the first page. Any other non-empty value is matched against
            // a page's number or its right page's number, so either half of a spread finds it.
            val pageByNo = if (initRepo.page_no.isNullOrEmpty()) {
                null
            } else if (initRepo.page_no != "0") {
                showList.find {
                    it.getPageNo() == initRepo.page_no || it.rightBookPage?.getPageNo() == initRepo.page_no
                }
            } else {
                showList.firstOrNull()
            }
            // When no page was requested, or none matched, the bookmark stored for bookId is
            // looked up. It is matched by page id on either half of a page.
            pageByNo ?: NBMagicBookDB
                .getBookInfoDao(PdpSDKManager.application)
                .getBookInfo(initRepo.bookId ?: "")
                ?.bookmarkPageId.let { pageId ->
                    showList.find {
                        it.page_id == pageId || it.rightBookPage?.page_id == pageId
                    }
                }
        }
        // In landscape the result is the page's horizontal index, or 0 when no page was found.
        return if (isLandscape) {
            bookPage?.horizontalPageIndex ?: 0
        } else {
            // In portrait the playing track is tried first, then the playing video. Each one
            // yields the vertical index of its own page if it lies on bookPage. Otherwise the
            // page's own vertical index is used, and 0 when there is no page.
            currentPlayTrack?.let { track ->
                (bookPage?.getAllTrackInfoList() ?: ArrayList()).let { tracks ->
                    val index = tracks.indexOf(track)
                    // A track that is not on this page gives null, so the video and then the page
                    // itself are tried next.
                    if (index != -1) {
                        tracks[index].bookPage?.verticalPageIndex ?: 0
                    } else null
                }
            } ?: currentPlayVideo?.let { video ->
                (bookPage?.getAllVideoInfoList() ?: ArrayList()).let { videos ->
                    val index = videos.indexOf(video)
                    if (index != -1) {
                        videos[index].bookPage?.verticalPageIndex ?: 0
                    } else null
                }
            } ?: bookPage?.verticalPageIndex ?: 0
        }
    }

    /**
     * bookPageList is read for the orientation that holds when the coroutine runs.
     */
    fun updateBookPageList() {
        launch {
            val showList = bookPageList
            // The first list shown opens at the requested page or the bookmark; later ones keep the current page.
            val shown = if (_bookPageListFlow.replayCache.isEmpty()) null else currentBookPage
            // The index is captured before the jump, so the private updateBookPageList can tell
            // whether the jump changes it.
            updateBookPageList(showList, shown, bookDataProvider.currentPageIndex)
        }
    }

    /**
     * A null smoothScroll becomes true. updateBookPageList passes false.
     */
    fun jumpSpecificPageIndex(index: Int, smoothScroll: Boolean? = null) {
        launch { BookVMJumpPageEmitter(this@BookVM, index, smoothScroll ?: true).emit() }
    }

    /**
     * A null with nothing playing is dropped, so a stop event goes out only after something has
     * played. Any non-null value is emitted, even a repeat of the same track.
     */
    private suspend fun innerSetCurrentPlayTrack(trackInfo: TrackInfo?) {
        if (trackInfo == null && currentPlayTrack == null) {
            return
        }
        _currentPlayTrackFlow.emit(trackInfo)
    }

    /**
     * The getter reads the replay cache: null before any emission and after a null one. The setter
     * writes inside a launched coroutine, so the new value shows only once that coroutine has run.
     */
    var currentPlayTrack: TrackInfo?
        get() = _currentPlayTrackFlow.replayCache.firstOrNull()
        set(value) {
            launch { setCurrentPlayTrackBody(value) }
        }

    private suspend fun innerSetCurrentPlayVideo(videoInfo: VideoInfo?) {
        if (videoInfo == null && currentPlayVideo == null) {
            return
        }
        _currentPlayVideoFlow.emit(videoInfo)
    }

    /**
     * Works like currentPlayTrack: setting a video first clears the playing track.
     */
    var currentPlayVideo: VideoInfo?
        get() = _currentPlayVideoFlow.replayCache.firstOrNull()
        set(value) {
            launch { setCurrentPlayVideoBody(value) }
        }

    /**
     * Null when the index falls outside the list, for example when no book is loaded and the list
     * is empty.
     */
    val currentBookPage: BookPage?
        get() = bookPageList.getOrNull(bookDataProvider.currentPageIndex)

    /**
     * Reads are immediate. Writes go through setCurrentTrackModeBody, which stops playback first.
     * Only the enter and exit methods in this class set it.
     */
    var currentTrackMode: TrackMode
        get() = _currentTrackModeFlow.value
        private set(value) {
            launch { setCurrentTrackModeBody(value) }
        }

    /**
     * The index is stored before anyone is notified, so listeners and the SDK callback see the new
     * page through currentBookPage and PDPSDKBookInfo.
     */
    fun onBookPageChange(index: Int) {
        val engineType = initRepo.engineType
        NBLog.d(
            engineType?.printerType(), TAG, "onBookPageChange :" + "currentPageIndex = ${bookDataProvider.currentPageIndex}, " + "newIndex = $index, "
        )
        bookDataProvider.currentPageIndex = index
        // A page change made while the orientation flag is set keeps the playing track; any other
        // page change stops it.
        if (!bookDataProvider.isOrientationChangePageIndex) {
            currentPlayTrack = null
        }
        pageChangeListenerList.forEach { onBookPageChangeListener ->
            onBookPageChangeListener.onBookPageChange(index, currentBookPage)
        }
        SDKCallback?.onBookPageChanged(PDPSDKBookInfo)
        // The flag is cleared 500 ms after every page change, whether or not it was set. Page
        // changes that arrive while it is still set keep the track.
        launch {
            delay(500L)
            bookDataProvider.isOrientationChangePageIndex = false
        }
    }

    fun removePageChangeListener(listener: BookPageChangeListener) {
        pageChangeListenerList.remove(listener)
    }

    /**
     * addIfAbsent keeps a listener from being registered twice. Removing a listener that was never
     * added does nothing.
     */
    fun addPageChangeListener(listener: BookPageChangeListener) {
        pageChangeListenerList.addIfAbsent(listener)
    }

    fun addComponent(component: IComponent) {
        launch { addComponentBody(component) }
    }

    fun removeComponent(component: IComponent) {
        launch { BookVMRemoveComponentEmitter(this@BookVM, component).emit() }
    }

    /**
     * Each enter or exit method only sets currentTrackMode. Stopping playback and re-allowing page
     * turning happen in setCurrentTrackModeBody.
     */
    fun enterContinueReadingMode() {
        currentTrackMode = TrackMode.CONTINUE_READING
    }

    fun exitContinueReadingMode() {
        currentTrackMode = TrackMode.NORMAL
    }

    /**
     * A null track ends the coroutine without emitting anything.
     */
    fun enterFollowEvaluation(trackInfo: TrackInfo?) {
        launch { enterFollowEvaluationBody(trackInfo ?: return@launch) }
    }

    fun enterFollowReadingMode() {
        currentTrackMode = TrackMode.FOLLOW_READING
    }

    fun exitFollowReadingMode() {
        currentTrackMode = TrackMode.NORMAL
    }

    fun enterRepeatReadingMode() {
        currentTrackMode = TrackMode.REPEAT_READING
    }

    /**
     * Clearing the scope and resetting the mode to NORMAL each run in their own launched
     * coroutine, started in that order.
     */
    fun exitRepeatReadingMode() {
        launch { exitRepeatReadingModeBody() }
        currentTrackMode = TrackMode.NORMAL
    }

    fun enterReciteMode() {
        currentTrackMode = TrackMode.RECITE
    }

    fun exitReciteMode() {
        currentTrackMode = TrackMode.NORMAL
    }

    /**
     * A null track emits nothing; the same holds for showTrackEvaluationResult.
     */
    fun updateEvaluationTrack(trackInfo: TrackInfo?) {
        launch { updateEvaluationTrackBody(trackInfo ?: return@launch) }
    }

    fun showTrackEvaluationResult(trackInfo: TrackInfo?) {
        launch { showTrackEvaluationResultBody(trackInfo ?: return@launch) }
    }

    /**
     * These two emit false and true on the replayed enable flow.
     */
    fun disableFollowReciteTrack() {
        launch { disableFollowReciteTrackBody() }
    }

    fun enableFollowReciteTrack() {
        launch { enableFollowReciteTrackBody() }
    }

    fun trackContainerEmptyClick() {
        launch { trackContainerEmptyClickBody() }
    }

    /**
     * The first half of the scope pair. It is null when there is no scope; repeatEndTrack reads
     * the second half.
     */
    val repeatStartTrack: TrackInfo?
        get() = _repeatReadScopeTrackFlow.value?.first

    val repeatEndTrack: TrackInfo?
        get() = _repeatReadScopeTrackFlow.value?.second

    /**
     * Start or end is decided from the scope at call time, before the launch. Example: with no
     * scope, picking A gives (A, null). Picking B then gives (A, B), and picking C after that
     * gives (C, null).
     */
    fun setRepeatStartOrEndTrack(track: TrackInfo?) {
        // The first pick starts a new scope, the second closes it; a third pick starts over.
        val startTrack = Ref.ObjectRef<TrackInfo>()
        // An ObjectRef element starts as null, so an end that was never set reaches the pair as
        // null.
        val endTrack = Ref.ObjectRef<TrackInfo>()
        if (repeatStartTrack == null || repeatEndTrack != null) {
            startTrack.element = track
        } else {
            startTrack.element = repeatStartTrack
            endTrack.element = track
        }
        launch { setRepeatStartOrEndTrackBody(startTrack, endTrack) }
    }

    fun setShowCatalogComponent(show: Boolean) {
        launch { setShowCatalogComponentBody(show) }
    }

    /**
     * Flips the flag from its present value.
     */
    fun showOrHideCatalogComponent() {
        setShowCatalogComponent(!catalogVisibleFlow.value)
    }

    /**
     * Nothing is saved without a book id and a current page with an id.
     */
    fun saveBookmark() {
        val bookId = initRepo.bookId ?: return
        val pageId = currentBookPage?.page_id ?: return
        launch { BookVMSaveBookmarkAction(bookId, pageId).save() }
    }

    suspend fun getPageTrackFollowEvaluationFromDB(page: BookPage?): List<EvaluationData>? {
        return getPageTrackEvaluationFromDB(page, TrackMode.FOLLOW_READING)
    }

    /**
     * Every evaluation query also passes isFollowBeforePlay through unchanged.
     */
    suspend fun getTrackFollowEvaluationFromDB(trackInfoList: List<TrackInfo>): List<EvaluationData>? {
        val bookId = initRepo.bookId ?: return null
        return bookRepo.getTrackEvaluationFromDB(TrackMode.FOLLOW_READING, trackInfoList, bookId, bookDataProvider.isFollowBeforePlay)
    }

    fun saveTrackFollowEvaluationToDB(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        launch { BookVMSaveTrackFollowEvaluationAction(this@BookVM, page, trackInfo, data).save() }
    }

    suspend fun getPageTrackReciteEvaluationFromDB(page: BookPage?): List<EvaluationData>? {
        return getPageTrackEvaluationFromDB(page, TrackMode.RECITE)
    }

    suspend fun getPageTrackEvaluationFromDB(page: BookPage?, trackMode: TrackMode): List<EvaluationData>? {
        // Without a page the current page is read.
        val bookId = initRepo.bookId ?: return null
        // Null when no page is given and the current index has no page.
        val bookPage = page ?: currentBookPage ?: return null
        return bookRepo.getPageTrackEvaluationFromDB(trackMode, bookPage, bookId, bookDataProvider.isFollowBeforePlay)
    }

    suspend fun getTrackReciteEvaluationFromDB(trackInfoList: List<TrackInfo>): List<EvaluationData>? {
        val bookId = initRepo.bookId ?: return null
        return bookRepo.getTrackEvaluationFromDB(TrackMode.RECITE, trackInfoList, bookId, bookDataProvider.isFollowBeforePlay)
    }

    fun saveTrackReciteEvaluationToDB(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        launch { saveTrackReciteEvaluationToDBBody(page, trackInfo, data) }
    }

    /**
     * Read from the SDK config on every access. When it is null, every report to it is skipped.
     */
    val SDKCallback: PdpSDKCallback?
        get() = PdpSDKManager.config.sdkCallback

    /**
     * Built afresh on each read. A missing id, name, cover or category becomes an empty string.
     * rightPage is set only when the current page holds a right page.
     */
    val PDPSDKBookInfo: PdpSDKBookInfo
        get() = PdpSDKBookInfo(
            bookId = initRepo.bookId ?: "",
            bookName = bookDataProvider.getBookInfo()?.getBookName() ?: "",
            bookCover = bookDataProvider.getBookInfo()?.getBookCover() ?: "",
            categoryLesson = initRepo.category ?: "",
            isBuy = isBuy,
            engineType = initRepo.engineType,
            leftPage = currentBookPage?.let { PdpPageInfo(it.getPageNo(), it.page_id, getAudioIdWithBookPage(it)) },
            rightPage = currentBookPage?.rightBookPage?.let { PdpPageInfo(it.getPageNo(), it.page_id, getAudioIdWithBookPage(it)) },
        )

    /**
     * By default it sends the book info as it stands at the moment of the press.
     */
    fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo = PDPSDKBookInfo) {
        SDKCallback?.onButtonPress(button, data)
    }

    /**
     * Without a page argument, the current page is used. Audios are searched last to first, so the
     * last audio that lists the page wins. Example: if a1 covers p1 and p2 and a2 covers p2 and
     * p3, page p2 gives a2's id. No match, no book or no page gives an empty string.
     */
    fun getAudioIdWithBookPage(bookPage: BookPage? = null): String {
        val currentBookPage = bookPage ?: this.currentBookPage
        val bookAudios = bookDataProvider.magicBook?.bookAudio ?: ArrayList()
        for (bookAudio in bookAudios.reversed()) {
            if (bookAudio.containsPageIds.contains(currentBookPage?.page_id)) {
                return bookAudio.audio_id.toString()
            }
        }
        return ""
    }

    val isBuy: Boolean
        get() = initRepo.isBuy

    val isLandscape: Boolean
        get() = _isLandscapeFlow.value

    /**
     * Empty before a book is loaded; the list itself depends on the orientation.
     */
    val bookPageList: List<BookPage>
        get() = bookDataProvider.magicBook?.getBookPageList(isLandscape) ?: emptyList()

    /**
     * The recite, checked-track and restart calls each hand their value to an emitter object built
     * with this view model.
     */
    fun reciteState(reciteState: ReciteState) {
        launch { BookVMReciteStateEmitter(this@BookVM, reciteState).emit() }
    }

    fun reciteSelectedTrackInfo(isChecked: Boolean, trackInfo: TrackInfo?) {
        launch { BookVMReciteCheckedEmitter(this@BookVM, isChecked, trackInfo).emit() }
    }

    fun restartEvaluation(isRestart: Boolean) {
        launch { BookVMRestartEvaluationEmitter(this@BookVM, isRestart).emit() }
    }

    fun sendReaderSettingEvent(event: ReaderSettingEvent) {
        launch { sendReaderSettingEventBody(event) }
    }

    /**
     * Mirrors onBookOpened but is called from outside. It reports the page that is current at
     * closing time.
     */
    fun onBookClosed() {
        val info = PDPSDKBookInfo
        SDKCallback?.bookClosed(info)
        pepBigDataService?.onBookClosed(info)
    }

    /**
     * Example: on index 4, next asks for (5, true) and previous asks for (3, true). No bound is
     * applied here, so collectors receive the index as computed.
     */
    fun swiperToNextPage() {
        launch { swiperToNextPageBody() }
    }

    fun swiperToPreviousPage() {
        launch { swiperToPreviousPageBody() }
    }

    /**
     * 添加组件
     */
    private suspend fun addComponentBody(component: IComponent) {
        _componentLifecycleFlow.emit(component to true)
    }

    /**
     * 禁用轨迹的跟读点读
     */
    private suspend fun disableFollowReciteTrackBody() {
        _followReciteEnableFlow.emit(false)
    }

    /**
     * 允许轨迹的跟读点读
     */
    private suspend fun enableFollowReciteTrackBody() {
        _followReciteEnableFlow.emit(true)
    }

    /**
     * 触发跟读点读
     */
    private suspend fun enterFollowEvaluationBody(trackInfo: TrackInfo) {
        _followTrackClickFlow.emit(trackInfo)
    }

    /**
     * 退出段落复读模式
     */
    private suspend fun exitRepeatReadingModeBody() {
        _repeatReadScopeTrackFlow.emit(null)
    }

    private suspend fun saveTrackReciteEvaluationToDBBody(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        val bookId = initRepo.bookId
        // A null or empty book id, a null page or a null track saves nothing. beginEvaluateTime is
        // stored as it stands.
        if (bookId.isNullOrEmpty() || page == null || trackInfo == null) return

        bookRepo.saveTrackReciteEvaluationToDB(
            bookId, page.page_id, beginEvaluateTime, trackInfo, data
        )
    }

    private suspend fun sendReaderSettingEventBody(event: ReaderSettingEvent) {
        _readerSettingEventFlow.emit(event)
    }

    private suspend fun setCurrentPlayTrackBody(trackInfo: TrackInfo?) {
        // A track and a video never play together: clear the video first.
        innerSetCurrentPlayVideo(null)
        innerSetCurrentPlayTrack(trackInfo)
    }

    private suspend fun setCurrentPlayVideoBody(videoInfo: VideoInfo?) {
        // A video and a track never play together: clear the track first.
        innerSetCurrentPlayTrack(null)
        innerSetCurrentPlayVideo(videoInfo)
    }

    /**
     * Clears the track, then the video. Each call also clears the other, so both end up null
     * before the mode changes.
     */
    private suspend fun setCurrentTrackModeBody(mode: TrackMode) {
        setCurrentPlayTrackBody(null)
        setCurrentPlayVideoBody(null)

        // Read before the emit, so it holds the outgoing mode.
        lastTrackMode = currentTrackMode
        _currentTrackModeFlow.emit(mode)
        updatePageTurningState()
    }

    private suspend fun setRepeatStartOrEndTrackBody(
        startTrack: Ref.ObjectRef<TrackInfo>,
        endTrack: Ref.ObjectRef<TrackInfo>
    ) {
        _repeatReadScopeTrackFlow.emit(
            Pair(
                startTrack.element,
                endTrack.element
            )
        )
        // Page turning is re-allowed after every scope change, including one that sets only a
        // start.
        updatePageTurningState()
    }

    private suspend fun setShowCatalogComponentBody(show: Boolean) {
        _catalogVisibleFlow.emit(show)
    }

    private suspend fun showTrackEvaluationResultBody(trackInfo: TrackInfo) {
        _scoreTrackClickFlow.emit(trackInfo)
    }

    private suspend fun swiperToNextPageBody(){
        _requirePageTurningFlow.emit(Pair(bookDataProvider.currentPageIndex + 1,true))
    }

    private suspend fun swiperToPreviousPageBody(){
        _requirePageTurningFlow.emit(Pair(bookDataProvider.currentPageIndex - 1,true))
    }

    private suspend fun trackContainerEmptyClickBody(){
        _trackContainerEmptyClickFlow.emit(true)
    }

    private suspend fun updateBookPageList(
        showList: List<BookPage>,
        bookPage: BookPage?,
        currentIndex:Int
    ){
        // The list goes out first, so collectors hold the pages before the jump request arrives.
        _bookPageListFlow.emit(showList)
        val jumpTo = getBookmarkIndex(bookPage,showList)
        // The jump uses no smooth scroll.
        jumpSpecificPageIndex(jumpTo,false)
        // When the target equals the index held before the jump, onBookPageChange runs here as
        // well. Listeners, the track reset and the SDK report then still happen, though the index
        // does not move.
        if (jumpTo == currentIndex)onBookPageChange(jumpTo)
    }

    private suspend fun updateEvaluationTrackBody(trackInfo: TrackInfo){
        _updateEvaluationTrackFlow.emit(trackInfo)
    }
}

/** The repeat-reading flag of a track: start (true) or end (false) of the scope. */
data class RepeatFlagInfo(val track_id: Int, val start: Boolean)
