/*
 * Shows a track's translation text, plus an operator bar with show, play/pause and quit buttons
 * when the sentence is split, and keeps the text's progress animation in step with the reader
 * activity's player. A template fills the view in order: `injectTrackInfo`, then
 * `setTranslationText`, then it measures through the width and height getters and calls
 * `supportScrolling`. While attached, the view is a player listener, so play-state and speed
 * changes relabel the play button and restart or stop the animation. `trackInfo` decides whether
 * the animation is offset to the first sentence's audio start. `delayedTask` holds the one pending
 * animation start, which is cleared before each repost, on pause and on detach.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.isTablet
import com.renvatec.sdk.nb_tools.manualWrapMeasure
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.MergeTranslationViewBinding

import kotlin.jvm.JvmOverloads

class TranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), PlayerListener {


    /**
     * Inflating with `this` as the parent places the merge layout's children straight into this
     * `ConstraintLayout`.
     */
    private val binding = MergeTranslationViewBinding.inflate(LayoutInflater.from(context), this)
    private var trackInfo: TrackInfo? = null
    /**
     * This is null when the view sits in any other context, and then every player and view-model
     * step below does nothing.
     */
    private val activity = context as? BookReaderActivity
    val gradientTextView = binding.gradientTextView
    var callback: (() -> Unit)? = null

    /** 译文在父布局中的对齐方式（父布局为 FrameLayout 时生效） */
    var gravity: Int = Gravity.NO_GRAVITY
        set(value) {
            field = value
            (layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = value
                layoutParams = it
            }
        }
    private var delayedTask: Runnable? = null

    init {
        initListener()
        // The first animation start is posted rather than run inline, reading whether the player
        // is playing at that moment.
        with(NBViewKt) { this@TranslationView.safePost {
            startAnimator(activity?.player?.isPlaying == true)
        } }
    }

    fun restoreScale(scale: Float) {
        if (binding.clOperator.isVisible) {
            // This counter-scales the operator bar against a page zoom: a scale of 1.5 gives 0.5,
            // and a scale of 0.8 gives 1.2.
            binding.clOperator.scaleX = 1 - (scale - 1)
            binding.clOperator.scaleY = 1 - (scale - 1)
        }
    }

    fun injectTrackInfo(
        trackInfo: TrackInfo,
        isShowSplitting: Boolean
    ) {
        this.trackInfo = trackInfo
        binding.clOperator.isVisible = isShowSplitting
        if (isShowSplitting) {
            setPlayState(activity?.player?.isPlaying == true)
        }
    }

    fun setTranslationText(text: String?) {
        // Only a view without a track (no operator bar) gets this fixed text size: 14 on tablets,
        // 10 otherwise.
        if (trackInfo == null) {
            val sp = if (context.isTablet()) 14F else 10F
            gradientTextView.textSize = sp
        }
        gradientTextView.text = text
        // Hiding blank text also makes the width and height getters report 0 for it.
        binding.gradientTextView.isVisible = !text.isNullOrBlank()
    }

    private fun initListener() {
        with(NBViewKt) { binding.tvShow.withClick(binding.imgShow) {
            callback?.invoke()
        } }
        with(NBViewKt) { binding.tvPlayState.withClick(binding.imgPlayState) {
            val player = activity?.player
            // A null player makes the button do nothing.
            if (player != null && player.isPlaying) {
                player.pause()
            } else {
                player?.play()
            }
        } }
        with(NBViewKt) { binding.tvQuite.withClick(binding.imgQuite) {
            // Clearing the view model's playing track is the only action of the quit button here.
            activity?.viewModel?.currentPlayTrack = null
        } }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        setPlayState(isPlaying)
        if (isPlaying) {
            startAnimator(true)
        } else {
            // Dropping the pending start keeps a paused player from starting the animation later.
            removeCallbacks(delayedTask)
            gradientTextView.stopAnimator()
        }
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        super.onPlayerSpeedChanged(speed)
        // A restart recomputes the position and duration for the new speed.
        gradientTextView.stopAnimator()
        startAnimator(activity?.player?.isPlaying == true)
    }

    private fun setPlayState(isPlaying: Boolean) {
        binding.imgPlayState.isSelected = isPlaying
        binding.tvPlayState.text = if (isPlaying) "暂停" else "播放"
    }

    private fun startAnimator(isPlaying: Boolean) {
        val isShowTranslate =
            activity?.viewModel?.bookDataProvider?.isShowTranslate

        if (isShowTranslate == true) {
            val player = activity?.player
            var startPosition = 0L
            var startDelay = 0L
            // Only split long sentences are offset. Other tracks animate from position 0.
            if (trackInfo?.hasLongSentenceSplit() == true) {
                val position = player?.currentPosition ?: 0
                startPosition =
                    trackInfo?.sentence_evaluating?.firstOrNull()?.audio_start?.toLong() ?: 0
                //当前播放时间早于起始时间时，延迟到起始时间再开始
                startDelay = if (position < startPosition) {
                    startPosition - position
                } else {
                    0
                }
            }


            if (isPlaying) {
                removeCallbacks(delayedTask)
                delayedTask = Runnable {
                    val (currentPosition, duration) = getPosition(player, startPosition)
                    gradientTextView.startAnimator(currentPosition, duration)
                }
                // The media-time delay is scaled by speed. With the example's 2000 at speed 2, the
                // start is posted after 1000 ms.
                postDelayed(delayedTask, (startDelay / (player?.playbackSpeed ?: 1F)).toLong())
            } else {
                // When paused before the sentence start, no progress is set. Otherwise the text
                // shows the progress reached so far.
                if (startDelay == 0L) {
                    val (currentPosition, duration) = getPosition(player, startPosition)
                    gradientTextView.setInitProgress(currentPosition, duration)
                }
            }
        }
    }

    private fun getPosition(
        player: NBPlayer?,
        startPosition: Long
    ): Pair<Long, Long> {
        val currentPosition = player?.currentPosition ?: 0
        // Time elapsed since the start, floored at 0, and the time remaining from the start to the
        // end, both divided by speed. For example, a current position of 5000, a start of 3000, a
        // duration of 9000 and speed 2 give (1000, 3000).
        val duration = maxOf(0, currentPosition - startPosition)
        val speed = player?.playbackSpeed ?: 1F
        val computeDuration = (((player?.duration ?: 0) - startPosition) / speed).toLong()
        return Pair((duration / speed).toLong(), computeDuration)
    }

    fun getTranslationHeight(exactlyWidth: Int): Int {
        // The sum of the visible text's height at the given width and the operator bar's height.
        return getGradientTextHeight(exactlyWidth) + getSentenceSplittingHeight()
    }

    fun getOperatorWidth(): Int {
        return if (binding.clOperator.isVisible) {
            binding.clOperator.manualWrapMeasure()
            binding.clOperator.measuredWidth
        } else {
            0
        }
    }

    private fun getGradientTextHeight(exactlyWidth: Int): Int {
        return if (binding.gradientTextView.isVisible) {
            binding.gradientTextView.manualWrapMeasure(
                exactlyWidth - binding.gradientTextView.run { paddingLeft + paddingRight }
            )
            binding.gradientTextView.measuredHeight
        } else {
            0
        }
    }

    fun getTranslationTextWidth(): Int {
        return if (binding.gradientTextView.isVisible) {
            binding.gradientTextView.manualWrapMeasure()
            binding.gradientTextView.measuredWidth
        } else {
            0
        }
    }

    fun getSentenceSplittingHeight(): Int {
        return if (binding.clOperator.isVisible) {
            binding.clOperator.manualWrapMeasure()
            binding.clOperator.measuredHeight
        } else {
            0
        }
    }

    fun supportScrolling(usableSpace: Int) {
        binding.gradientTextView.supportScrolling(usableSpace)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view registers only while attached, so a detached view gets no player callbacks.
        activity?.player?.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity?.player?.removeListener(this)
        // Removing the pending start stops a posted animation start from running after the view
        // leaves the window.
        removeCallbacks(delayedTask)
    }
}
