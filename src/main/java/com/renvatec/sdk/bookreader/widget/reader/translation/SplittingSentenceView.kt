/*
 * A full-screen overlay that lists one track's sentences. Tapping a sentence seeks the shared
 * player to it, and a loop mode can repeat the tapped sentence. showSplittingView stores the
 * track, adds the view to a container and calls initData, which gives each sentence an end time
 * and passes the list to SplittingListHelper. The helper's tap callback seeks and sets
 * loopEvaluation, and startLoopMonitor reads loopEvaluation. Flow collectors, the page listener
 * and the player listener are registered in init, dropped on detach and registered again on the
 * next attach.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.SentenceSplittingModel
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.PdpLayoutSentenceSplittingBinding
import com.renvatec.sdk.sdk_rj.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 点读机切分句子视图
 * 显示音轨的句子分割，并控制音频播放
 */
class SplittingSentenceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs), CoroutineScope, PlayerListener {
    @JvmField
    val binding: PdpLayoutSentenceSplittingBinding =
        PdpLayoutSentenceSplittingBinding.inflate(LayoutInflater.from(context), this)

    // 关闭时回调
    var dismissCallback: (() -> Unit)? = null
    private var trackInfo: TrackInfo? = null

    /**
     * The context must be a BookReaderActivity. viewModel and player are first read in init, so a
     * different context makes the cast fail while the view is being constructed.
     */
    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    private val viewModel: BookVM by lazy { activity.viewModel }
    private val bookDataProvider: BookDataProvider by lazy { activity.bookDataProvider }

    /**
     * Its children are cancelled in onDetachedFromWindow. The collectors launched in initListener
     * are started again in onAttachedToWindow after a detach.
     */
    private val job = SupervisorJob()
    /**
     * Every coroutine launched from this view runs on the main thread, so it can touch views
     * directly. Under a SupervisorJob, a failing collector does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    // 控制变量
    private var isCachePlayTrack = true
    /**
     * Stays null until initData runs, so every use goes through a safe call.
     */
    private var helper: SplittingListHelper? = null
    val player: NBPlayer by lazy { activity.player }
    /**
     * Flipped by the play-mode button. It survives a detach, so onAttachedToWindow can restart the
     * loop monitor.
     */
    var isLoop = false
    private var loopJob: Job? = null
    /**
     * init has already registered everything for the first attach. This flag limits the
     * registering in onAttachedToWindow to a real reattach, so nothing is added twice.
     */
    private var isDetached = false

    // 页面切换监听
    private var listener = object : BookPageChangeListener {
        // Only scrolls while playing, when the changed page is this track's page, and when index
        // differs from the helper's current index. index is used directly as a child position in
        // the list.
        override fun onBookPageChange(index: Int, bookPage: BookPage?) {
            // 如果正在播放视图跟随
            if (isPlaying() && bookPage?.page_id == trackInfo?.bookPage?.page_id && index != helper?.getCurrentIndex())
                scrollToPosition(index)
        }
    }


    override fun onVolumeChanged(volume: Float) {
    }

    override fun onPlayerSpeedChanged(speed: Float) {
    }

    override fun onProgressUpdate(progress: Long) {
    }

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
    }

    init {
        // 设置点击事件拦截，防止事件传递到下层
        isClickable = true
        isFocusable = true
        id = R.id.splitting_sentence_view

        // 设置按钮监听器
        initListener()

        // 监听页面变化
        viewModel.addPageChangeListener(listener)

        // 注册播放器监听
        player.addListener(this)
    }

    private fun initListener() {
        // 监听轨道模式变化
        launch {
            // Any mode other than NORMAL only removes the view. Unlike close, it does not pause
            // playback or invoke dismissCallback.
            viewModel.currentTrackModeFlow.collect { mode ->
                if (mode != TrackMode.NORMAL)
                    remove()
            }
        }

        // 监听轨道变化
        launch {
            viewModel.currentPlayTrackFlow.collect {
                // The first value after each start of this collector is skipped as the cached
                // track. onAttachedToWindow resets the flag, so a re-collection skips its first
                // value too.
                if (isCachePlayTrack) {
                    // 忽略首次收到的缓存音轨
                    isCachePlayTrack = false
                } else if (it != null) {
                    when {
                        // If the same track is played again, only the quit button is hidden,
                        // through its click handler. Any other track closes the overlay.
                        it.id == trackInfo?.id -> binding.tvQuite.performClick()
                        else -> close()
                    }
                }
            }
        }

        // 监听视频播放，视频播放时关闭
        launch {
            viewModel.currentPlayVideoFlow.collect {
                if (it != null) close()
            }
        }

        // 设置按钮点击事件
        binding.apply {
            with(NBViewKt) { tvClose.withClick(imgClose) { close() } }
            with(NBViewKt) { tvPlayMode.withClick(imgPlayMode) {
                //点读机 控制区域 播放模式 按钮
                isLoop = !isLoop
                // The running monitor is cancelled first, so at most one poll loop exists. Turning
                // the loop off leaves none running.
                loopJob?.cancel()
                if (isLoop) startLoopMonitor()
            } }
            with(NBViewKt) { tvPlayState.withClick(imgPlayState) {
                //点读机 控制区域 播放或停止 按钮
                player.playWhenReady = !player.playWhenReady
            } }

            with(NBViewKt) { tvQuite.withClick(imgQuite) {
                //点读机 控制区域 退出 按钮
                binding.tvQuite.visibility = View.GONE
            } }
        }
    }


    /**
     * 滚动到指定位置
     */
    fun scrollToPosition(offset: Int) {
        // getChildAt returns null when offset is past the child count, and then nothing scrolls.
        // Otherwise the list's parent is scrolled so that child's top sits at the top.
        val target = binding.list.getChildAt(offset) ?: return
        (binding.list.parent as? ViewGroup)?.scrollTo(0, target.top)
    }

    /**
     * 初始化数据，准备分割内容
     */
    fun initData(trackInfo: TrackInfo) {
        val list = mutableListOf<SentenceSplittingModel>()
        // Each sentence ends 100 ms before the next one starts. For starts 0, 2000 and 5000, the
        // ends are 1900, 4900 and the player duration. audio_end is written onto the track's own
        // Evaluation objects. If sentence_evaluating is null, the list is empty but the helper is
        // still built.
        trackInfo.sentence_evaluating?.forEachIndexed { i, evaluation ->
            evaluation.audio_end = if ((i + 1) in trackInfo.sentence_evaluating!!.indices) {
                // 在下一句开始前100ms结束，最后一句以音频总时长结束
                trackInfo.sentence_evaluating!![i + 1].audio_start.toLong() - 100
            } else {
                // The duration is read once, when initData runs.
                player.duration
            }
            list.add(SentenceSplittingModel(evaluation = evaluation, isSelected = i == 0))
        }

        // 开始切分
        helper = SplittingListHelper(
            this,
            binding.list,
            list,
            // 是否英语
            isEnglish = viewModel.initRepo.subject.isEnglish()
        ) {
            // Seeks to the tapped sentence and makes it the loop target. This is the only place
            // loopEvaluation is set, so looping does nothing until a sentence is tapped.
            player.seekTo(it.evaluation.audio_start.toLong())
            loopEvaluation = it.evaluation
        }

        // Starts the helper's highlight animation from the current playback position.
        helper?.startAnimator(player.currentPosition)

    }


    /**
     * 显示该视图
     */
    fun showSplittingView(trackInfo: TrackInfo, container: ViewGroup) {
        // trackInfo must be set before initData and before any close, because both read it.
        this.trackInfo = trackInfo
        scrollToPosition(0)
        binding.tvQuite.visibility = View.GONE
        container.addView(
            this, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Syncs the play button with playWhenReady before the list is built.
        setPlayState()

        //初始化数据
        initData(trackInfo)
    }


    /**
     * 是否正在显示
     */
    fun isShowTranslation(): Boolean {
        // True while the view is attached to a container.
        return parent != null
    }

    /**
     * 关闭，回收该view
     */
    fun close() {
        // Only when playing: pause, then hand the track back to the view model's playTrack with
        // force = false.
        if (isPlaying()) {
            player.playWhenReady = false
            viewModel.playTrack(trackInfo, force = false)
        }
        // 从父容器移除
        remove()
        dismissCallback?.invoke()
    }

    /**
     * 从父容器移除
     */
    fun remove() {
        (parent as? ViewGroup)?.removeView(this)
    }


    private fun setPlayState() {
        binding.imgPlayState.isSelected = isPlaying()
    }

    /**
     * 设置视图高度
     */
    private fun setViewHeight(isLand: Boolean) {
        // Reuses the current params, or creates full-size ones if the view has none yet.
        val layoutParams = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Landscape wraps its height to the content, and portrait fills the container.
        layoutParams.height = if (isLand) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        this.layoutParams = layoutParams
    }


    private var loopEvaluation: Evaluation? = null

    // 启动循环监控
    private fun startLoopMonitor() {
        // Polls every 50 ms. With a loop sentence of 2000–4900 ms, once the position reaches 4900
        // playback jumps back to 2000 and the animation restarts there. Polling stops when loopJob
        // or the parent job is cancelled.
        loopJob = launch {
            while (isActive) {
                delay(50)
                val evaluation = loopEvaluation
                if (evaluation != null && player.currentPosition >= evaluation.audio_end) {
                    val startPos = evaluation.audio_start.toLong()
                    // Check if player is idle; if so, play the audio. Otherwise, just seek.
                    if (player.playbackState == 1 /* STATE_IDLE */) {
                        // An idle player has nothing loaded, so the track URL is loaded again
                        // starting at the loop start.
                        player.playAudio(trackInfo?.track_url, true, startPos)
                    } else {
                        player.seekTo(startPos)
                    }
                    helper?.startAnimator(startPos)
                }
            }
        }
    }

    override fun onPlayerError(e: Exception) {
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        // When playback ends in loop mode, the list only scrolls to the top. The play button and
        // the animation are not updated in that case.
        if (playbackState == Player.STATE_ENDED && isLoop)
            scrollToPosition(0)
        else {
            binding.imgPlayState.isSelected = player.playWhenReady
            helper?.startAnimator(player.currentPosition)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        binding.imgPlayState.isSelected = player.playWhenReady
        helper?.startAnimator(player.currentPosition)
    }

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean = player.playWhenReady

    /**
     * 播放速度
     */
    val speed: Float get() = player.playbackSpeed

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // 检测切换横竖屏
        setViewHeight(newConfig!!.screenHeightDp <= newConfig.screenWidthDp)
        super.onConfigurationChanged(newConfig)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattach after a detach: the cache-skip flag is reset and the collectors, listeners and
        // loop monitor are restored.
        if (isDetached) {
            isDetached = false
            isCachePlayTrack = true
            initListener()
            viewModel.addPageChangeListener(listener)
            player.addListener(this)
            if (isLoop) startLoopMonitor()
        }
    }

    override fun onDetachedFromWindow() {
        isDetached = true
        // loopJob is also a child of job, so it is stopped here together with the flow collectors.
        job.cancelChildren()  // 取消协程
        loopJob?.cancel()
        // Both listeners are removed so that a detached view gets no callbacks. isLoop and
        // trackInfo are kept for a later reattach.
        viewModel.removePageChangeListener(listener)
        player.removeListener(this)
        super.onDetachedFromWindow()
    }
}
