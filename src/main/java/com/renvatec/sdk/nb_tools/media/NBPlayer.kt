/*
 * Wraps a delegated media player so that it loads audio or video only after a bookId is set and
 * audio focus is granted, then reports the playback position through progressFlow and every
 * registered listener. The constructor adds a lifecycle observer and an internal listener. When
 * playback reaches READY, that listener starts a single lifecycle-scoped coroutine that polls the
 * position until playback ends or goes idle. The playAudio and playVideo calls check their input,
 * set the observer's autoPause flag, and pass a PlayInnerAudioCallback to the audio manager. That
 * callback loads the URIs and installs the stop-time listener.
 */
package com.renvatec.sdk.nb_tools.media

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.Player
import com.renvatec.sdk.nb_tools.context
import com.renvatec.sdk.nb_tools.media.audio.AudioListener
import com.renvatec.sdk.nb_tools.media.audio.DefaultAudioManager
import com.renvatec.sdk.nb_tools.media.audio.IAudioManager
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.MediaImpl
import com.renvatec.sdk.nb_tools.media.core.PlayerLifecycleObserver
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@SuppressLint("UnsafeOptInUsageError")
class NBPlayer @JvmOverloads constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context = lifecycleOwner.context,
    val from: String = lifecycleOwner.javaClass.name // 页面来源
) : IMediaPlayer by MediaImpl(context) {

    /**
     * Must be non-empty before any play call. checkParams rejects the request otherwise, and the
     * focus callback reads it with !!.
     */
    var bookId: String? = null

    /** 当前音频的停止时间监听 */
    internal var audioListener: AudioListener? = null

    /**
     * Created with no replay and no buffer. Emit therefore suspends until every current collector
     * takes the value, and a value emitted while nothing collects is dropped.
     */
    private val _progressFlow = MutableSharedFlow<Long>()

    /** 播放进度（毫秒） */
    val progressFlow: SharedFlow<Long> = _progressFlow

    /**
     * The observer initializer below reads this, so it is created while the NBPlayer is still
     * being constructed.
     */
    internal val audioManager: IAudioManager by lazy {
        DefaultAudioManager(context, this)
    }

    /**
     * Holds the autoPause flag that setAutoPause writes. It is attached to the lifecycle in init.
     */
    private val observer = PlayerLifecycleObserver(this, audioManager)

    init {
        lifecycleOwner.lifecycle.addObserver(observer)

        // 代理回调
        addListener(object : PlayerListener {

            // READY starts the progress loop, which does nothing if a loop is already running.
            // ENDED pauses the player.
            override fun onPlayerStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        updateProgress()
                    }

                    Player.STATE_ENDED -> {
                        pause()
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) { }

            override fun onPlayerSpeedChanged(speed: Float) { }

            override fun onEvents(player: IMediaPlayer, events: Player.Events) { }

            override fun onPlayerError(error: Exception) { }

            override fun onProgressUpdate(progress: Long) { }

            override fun onVolumeChanged(volume: Float) { }
        })
    }

    /** 进度更新任务 */
    private var progressJob: Job? = null

    /**
     * Feeds the flow first and the listeners second, so a slow flow collector delays the listener
     * callbacks.
     */
    internal suspend fun sendProgress(value: Long) {
        _progressFlow.emit(value)

        playerListeners.forEach {
            it.onProgressUpdate(value)
        }
    }

    @NonNull
    fun playAudio(
        path: String?,
        isEncrypted: Boolean = false,
        startMs: Long = C.TIME_UNSET,
        stopMs: Long = C.TIME_UNSET,
        autoPlay: Boolean = true,
    ) {
        // Returns silently when the path or bookId is null or empty, so the !! below never sees
        // null.
        if (checkParams(path, isEncrypted, bookId)) return
        // Audio always sets the observer's autoPause to true. playVideo takes that value from its
        // argument instead.
        setAutoPause(true)

        playInnerAudio(listOf(path!!), isEncrypted, startMs, stopMs, autoPlay)
    }

    @NonNull
    fun playAudio(
        pathList: List<String>,
        isEncrypted: Boolean = false,
        autoPlay: Boolean = true,
    ) {
        // 音频播放方案
        if (checkParams(pathList.firstOrNull(), isEncrypted, bookId)) return
        // Only the first path is checked, so later entries pass through unchecked. An empty list
        // gives a null first entry and is rejected.
        setAutoPause(true)

        playInnerAudio(pathList, isEncrypted, C.TIME_UNSET, C.TIME_UNSET, autoPlay)
    }

    /**
     * param:
     *      isEncrypted:    加密资源
     *      autoPause:      自动暂停
     *      autoPlay:       自动播放
     */
    @NonNull
    fun playVideo(path: String?, isEncrypted: Boolean = false, autoPause: Boolean = false, autoPlay: Boolean = true) {
        // url 空值
        if (checkParams(path, isEncrypted, bookId)) return
        setAutoPause(autoPause)

        // Video takes the same audio-focus path as audio, with no start or stop bound.
        playInnerAudio(listOf(path!!), isEncrypted, C.TIME_UNSET, C.TIME_UNSET, autoPlay)
    }

    /**
     * 把播放交给 target（如书页上的视频）：本播放器停下，target 播放或暂停
     */
    fun switchPlayer(target: IMediaPlayer) {
        // When target is this same player it is not stopped first, so playOrPause simply toggles
        // it.
        if (target !== this) stop()
        target.playOrPause()
    }

    fun setAutoPause(autoPause: Boolean) {
        observer.autoPause = autoPause
    }

    /**
     * Returns true to mean the request should be dropped.
     */
    private fun checkParams(uri: String?, isEncrypted: Boolean, bookId: String?): Boolean {
        // url 空值
        if (uri.isNullOrEmpty() ||
            bookId.isNullOrEmpty()
        ) {
            return true
        }
        return false
    }

    //region 音频管理

    /**
     * 播放音频
     * 只接受列表播放
     */
    private fun playInnerAudio(
        path: List<String>,         // 音频位置，链接地址
        isEncrypted: Boolean = false,   // 加密播放
        startMs: Long,              // 开始时间
        stopMs: Long,               // 停止时间
        autoPlay: Boolean = true,   // 自动播放
    ) {
        // Nothing is loaded here. The callback receives the focus result and loads the list only
        // when focus is granted.
        audioManager.requestAudioFocus(
            PlayInnerAudioCallback(
            path = path,
            player = this@NBPlayer,
            autoPlay = autoPlay,
            isEncrypted = isEncrypted,
            startMs = startMs,
            stopMs = stopMs
        ))
    }

    /**
     *  更新音频进度
     */
    private fun updateProgress() {
        // Keeps a single loop: a live job is left running, and a finished one is replaced.
        if (progressJob?.isActive == true) return

        progressJob?.cancel()
        progressJob = lifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                // Position and state are read once per pass, before isPlaying is checked.
                val position = currentPosition
                val state = playbackState

                if (isPlaying) {
                    sendProgress(position)
                    // progress 每次发射后，等待一段时间再进行下一次循环
                    // 对齐到下一个整秒，不大于 MAX_UPDATE_INTERVAL_MS
                    val delayMS = min(
                        MAX_UPDATE_INTERVAL_MS.toDouble(),
                        (MAX_UPDATE_INTERVAL_MS - (position % MAX_UPDATE_INTERVAL_MS)).toDouble()
                    ).toLong()

                    // 按倍速缩放，不小于 DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS
                    val speed = playbackSpeed
                    // Example: position 2350 ms gives delayMS 1000 - 350 = 650. At speed 2.0 that
                    // becomes 325 ms, and at speed 4.0 it becomes 162 ms, which is raised to the
                    // 200 ms floor. A speed of 0 or less falls back to 1000 ms.
                    val updateDelayInterval = max(
                        if (speed > 0) (delayMS / speed).toLong() else MAX_UPDATE_INTERVAL_MS,
                        DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS
                    )

                    delay(updateDelayInterval)
                } else {
                    when (state) {
                        // When playback has ended or is idle, the full duration is sent once and
                        // cancel() ends the loop. In any other non-playing state the loop polls
                        // once per second.
                        Player.STATE_ENDED, Player.STATE_IDLE -> {
                            sendProgress(duration)

                            // 退出循环
                            cancel()
                        }
                        else -> delay(MAX_UPDATE_INTERVAL_MS)
                    }
                }
            }
        }
    }

    //endregion

    companion object {
        /**
         * The smallest wait allowed between progress updates, reached at high playback speeds.
         */
        private const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS = 200L
        /**
         * Progress is emitted at most once per this span of media time, aligned to whole seconds.
         */
        private const val MAX_UPDATE_INTERVAL_MS = 1000L
        private const val TAG = "NBPlayer"
    }
}
