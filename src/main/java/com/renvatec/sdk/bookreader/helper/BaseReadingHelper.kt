/*
 * Drives hands-free reading, one sentence track at a time: a subclass supplies the track list, the
 * reading mode and exit handling, and this base class moves playback forward through the
 * activity's media player. When the player reports STATE_ENDED during a reading, the track after
 * currentPlayTrack is played at once if it is on the same page, or only after a page change that
 * lands on its page. The view model's track and video flows set currentPlayTrack and clear the
 * pause flag. startReading must run first, since the reading flag gates both the end-of-track
 * handling and the page-change handling.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseReadingHelper(protected val activity: BookReaderActivity) : BookPageChangeListener {

    /**
     * ViewModelProvider scoped to the activity returns the same BookVM instance that other users
     * of this activity get.
     */
    protected val viewModel: BookVM by lazy {
        ViewModelProvider(activity)[BookVM::class.java]
    }

    protected val bookDataProvider: BookDataProvider by lazy {
        activity.bookDataProvider
    }

    /**
     * Filled from trackList when reading starts and on each page change; a track's position here
     * is passed straight to the player as its item index.
     */
    var allTrackInfoList: List<TrackInfo> = emptyList()
        private set
    private var isEnterReading = false

    abstract val trackList: List<TrackInfo>?
    var currentPlayTrack: TrackInfo? = null
        internal set

    /**
     * Writes go through isPauseReading, which emits from a lifecycleScope coroutine.
     */
    private val _isPauseReadingFlow = MutableStateFlow(false)
    val isPauseReadingFlow: StateFlow<Boolean> = _isPauseReadingFlow

    init {
        // 播放结束时自动播放下一句
        activity.mediaPlayer.addPlayerListener(object : PlayerListener {
            override fun onEvents(player: IMediaPlayer, events: Player.Events) {}

            override fun onIsPlayingChanged(isPlaying: Boolean) {}

            override fun onPlayerError(error: Exception) {}

            override fun onPlayerSpeedChanged(speed: Float) {}

            override fun onPlayerStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        // The player also plays tracks tapped outside this reading: only a reading in
                        // process moves on.
                        if (inProcess()) currentPlayTrack?.run {
                            trackPlayEndToNext()
                        }
                    }

                    else -> {}
                }
            }

            override fun onProgressUpdate(position: Long) {}

            override fun onVolumeChanged(volume: Float) {}
        })
        // 订阅当前播放的句子
        activity.lifecycleScope.launch {
            viewModel.playTrackFlow.collect { info ->
                if (info == null) {
                    return@collect
                }
                currentPlayTrack = info
                isPauseReading(false)
            }
        }
        // 订阅当前播放的视频，取其关联的第一句
        activity.lifecycleScope.launch {
            viewModel.playVideoFlow.collect { info ->
                if (info == null) {
                    return@collect
                }
                currentPlayTrack = info.relatedFirstTrack
                isPauseReading(false)
            }
        }
        // 页面销毁时释放播放器
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The player is released only while a reading is in progress and an item is ready.
                if (inProcess() && activity.mediaPlayer.isMediaItemReady) {
                    activity.mediaPlayer.release()
                    activity.mediaPlayer.clearMediaItems()
                }
            }
        })
    }

    fun inProcess(): Boolean {
        return isEnterReading
    }

    fun continueReading() {
        isPauseReading(false)
    }

    internal open fun startReading() {
        // 替换 PlayerManager;
        activity.setMediaPlayer(readingMode())
        isEnterReading = true
        // A null trackList becomes an empty list, so the playNextTrackInfo call below finds no
        // track and plays nothing.
        allTrackInfoList = trackList.orEmpty()
        isPauseReading(false)
        // currentPlayTrack is not reset here, so a track already set by the flows makes reading
        // resume with the track after it.
        playNextTrackInfo()
    }

    internal fun stopReading() {
        isEnterReading = false
        currentPlayTrack = null
    }

    internal fun isTargetReadingMode() = viewModel.currentTrackMode == readingMode()

    fun isPause(): Boolean {
        return _isPauseReadingFlow.value
    }

    fun pauseReading() {
        isPauseReading(true)
    }

    abstract fun readingMode(): TrackMode
    abstract fun exit()
    fun needPlayVideoInfo(trackInfo: TrackInfo?): Boolean {
        return trackInfo != null && isTargetReadingMode()
    }

    override fun onBookPageChange(
        index: Int, bookPage: BookPage?
    ) {
        // 页面需要改变才需要处理；
        if (bookPage != currentPlayTrack?.bookPage) {
            pageChangeContinueRead(bookPage)
        }
    }

    private fun isPauseReading(isPauseReading: Boolean) {
        activity.lifecycleScope.launch {
            _isPauseReadingFlow.emit(isPauseReading)
        }
    }

    private fun pageChangeContinueRead(bookPage: BookPage?) {
        // Nothing continues while reading is off or paused, and this check also ends the retry
        // loop below.
        if (!isEnterReading || isPause()) {
            return
        }
        val tracks = trackList
        if (tracks.isNullOrEmpty()) {
            // 句子列表还没准备好，稍后重试
            activity.lifecycleScope.launch {
                // Retries every 500 ms with no limit until the list has tracks, reading stops or a
                // pause is set.
                delay(500)
                pageChangeContinueRead(bookPage)
            }
            return
        }
        allTrackInfoList = tracks
        // 下一句不在该页就不执行后续了
        if (getNextPlayTrack()?.bookPage != bookPage) {
            return
        }
        activity.lifecycleScope.launch {
            delay(500)
            playNextTrackInfo()
        }
    }

    // 当前句之后的一句；没有当前句时取第一句
    private fun getNextPlayTrack(): TrackInfo? {
        // indexOf gives -1 for a track that is not in the list, so index + 1 is 0 and the first
        // track comes back. With [a, b, c], current b gives c, and current c gives null.
        val current = currentPlayTrack ?: return allTrackInfoList.firstOrNull()
        val index = allTrackInfoList.indexOf(current)
        return allTrackInfoList.getOrNull(index + 1)
    }

    /**
     * 阅读时自动播放下一句
     */
    private fun trackPlayEndToNext() {
        val nextTrack = getNextPlayTrack()
        if (nextTrack == null) {
            // 已经是最后一句
            stopReading()
            return
        }
        if (nextTrack.bookPage == currentPlayTrack?.bookPage) {
            playNextTrackInfo()
        } else {
            // 下一句在其他页，延迟后再播放
            pageChangeContinueRead(nextTrack.bookPage)
        }
    }

    private fun playNextTrackInfo() {
        // 获取下一句
        val targetTrack = getNextPlayTrack() ?: return
        // 找到 targetTrack 在 allTrackInfoList 中的位置；
        val trackIndex = allTrackInfoList.indexOf(targetTrack)
        // 定位到对应的 MediaItem 从头播放
        if (activity.mediaPlayer.rangeIndex(trackIndex)) {
            // Position 0 starts the chosen item from its beginning, and prepare runs before play.
            activity.mediaPlayer.seekTo(trackIndex, 0)
            activity.mediaPlayer.prepare()
            activity.mediaPlayer.play()
        }
    }

}
