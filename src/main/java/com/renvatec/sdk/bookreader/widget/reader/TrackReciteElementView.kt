/*
 * Shows one track of a book page in recite mode: a cropped bitmap of the track, a checkbox to
 * select it, and an overlay with its index, hint text and the start and end fragments of the
 * sentence. Callers drive the states in order: initElementInfo shows the bitmap, startRecite
 * shades a waiting track, recitingTrack marks the current one and may enlarge it, and recitedTrack
 * or reciteFinish return it to normal. A long press on the hint area shows the tips through the
 * view model until the finger lifts or three seconds pass. The main-thread handler and isLongPress
 * are shared by the long-press and touch listeners, and the handler's callbacks are dropped on
 * detach.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.getTextWidth
import com.renvatec.sdk.nb_tools.getTextHeight
import com.renvatec.sdk.nb_tools.getColorRes
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.reader.databinding.PdpReciteTrackViewBinding
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets

/**
 * 背诵track框
 */
class TrackReciteElementView(context: Context) : BaseElementView<TrackInfo>(context) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    private val binding: PdpReciteTrackViewBinding =
        PdpReciteTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the shadow's visibility from the last showTrackShadow(true); it stays null until then,
     * so an earlier hide falls back to GONE.
     */
    private var lastVisible: Boolean? = null

    /**
     * Only ever holds the long-press auto-cancel, so clearing every callback cancels just that
     * timer.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the long-click listener and cleared in cancelPress; the touch listener consumes a
     * release only while it is true.
     */
    private var isLongPress = false

    init {
        clipChildren = false
        isClickable = false
        initViewListener()
    }

    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {

        showReciteTrackBitmapView(info, isAdd)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewListener() {

        if (!ViewCompat.isAttachedToWindow(this)) {
            handler.removeCallbacksAndMessages(null)
        }
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                handler.removeCallbacksAndMessages(null)
            }
        })
        // Fires for user taps and for checkTrack calls alike, so the view model always hears of
        // the new state; a checked track hides its shadow.
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.reciteSelectedTrackInfo(isChecked, elementInfo)
            binding.trackShadow.visibility = if (!isChecked) VISIBLE else GONE
        }

        binding.clReciteHint.setOnLongClickListener {
            // Acts only when the hint is showing, the track is not a long sentence and the view is
            // enabled, which shakeSelf switches off during a shake; returning true consumes the
            // press.
            if (binding.tvHint.visibility == VISIBLE && !isLongSentence() && isEnabled) {
                // Ends the tips after LONG_PRESS_DURATION even if the finger stays down.
                handler.postDelayed({
                    cancelPress()
                }, LONG_PRESS_DURATION)
                binding.hintGroup.visible()
                viewModel.reciteState(ReciteState.ReciteTips(elementInfo))
                isLongPress = true
                binding.tvHint.text =
                    context.getString(R.string.pdp_recite_hide_tips)
                viewModel.restartEvaluation(true)
                true
            } else {
                false
            }
        }
        // Other events return false so normal long-press detection still runs; if the timer
        // already fired, isLongPress is false and the release passes through.
        binding.clReciteHint.setOnTouchListener { _: View?, event: MotionEvent ->
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && isLongPress) {
                handler.removeCallbacksAndMessages(null)
                cancelPress()
                true
            } else {
                false
            }
        }
    }

    /**
     * recitingTrack puts back the recite-tips text and styling that the long press replaced, then
     * evaluation restarts with false and the tips state is cleared with null.
     */
    private fun cancelPress() {
        isLongPress = false
        recitingTrack()
        binding.hintGroup.visible()
        viewModel.restartEvaluation(false)
        viewModel.reciteState(ReciteState.ReciteTips(null))
    }

    /**
     * With isAdd the view starts at 0.7 alpha and 1.2 scale and eases to normal;
     * updateEvaluationTrack runs only at the end of that animation, so it is not called when isAdd
     * is false.
     */
    private fun showReciteTrackBitmapView(info: TrackInfo, isAdd: Boolean) {
        binding.viewTrack.visible()
        binding.clReciteHint.visible()
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())

        if (isAdd) {
            alpha = 0.7f
            scaleX = 1.2f
            scaleY = 1.2f
            ViewCompat.animate(this).scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(PdpSDKManager.config.animationDuration)
                .setListener(object : SimplePropertyAnimatorListener() {
                    override fun onAnimationEnd(view: View) {
                        super.onAnimationEnd(view)
                        viewModel.updateEvaluationTrack(info)
                    }
                }).start()

        }
    }

    override fun onElementClick() {

    }

    /**
     * The view stays disabled until the shake's end callback, which blocks long presses meanwhile;
     * the shake lasts 900 ms (1000 * 9 / 10) with animations on, else 0.
     */
    fun shakeSelf() {
        isEnabled = false
        val shakeLeftRightTime =
            if (PdpSDKManager.config.isEnableAnimation) DateUtils.SECOND_IN_MILLIS * 9 / 10 else 0L
        with(AnimationHelper) {
            this@TrackReciteElementView.shake(shakeLeftRightTime, 4f) {
                isEnabled = true
            }
        }
    }

    /**
     * Setting the checkbox triggers its listener, which reports the change to the view model.
     */
    fun checkTrack(check: Boolean) {
        binding.checkbox.isChecked = check
    }

    fun checkTrack() {
        binding.checkbox.isChecked = !binding.checkbox.isChecked
    }

    /**
     * Does nothing when animations are off. Example: the shadow is GONE on a checked track; show
     * saves false and makes it VISIBLE, and hide restores GONE. lastVisible is not reset, so a
     * second hide restores the same value.
     */
    fun showTrackShadow(show: Boolean) {
        if (!PdpSDKManager.config.isEnableAnimation) {
            return
        }
        if (show) {
            lastVisible = binding.trackShadow.visibility == VISIBLE
            binding.trackShadow.visibility = VISIBLE
        } else if (lastVisible != null) {
            binding.trackShadow.visibility = if (!lastVisible!!) GONE else VISIBLE
        } else {
            binding.trackShadow.visibility = GONE
        }
    }

    /**
     * index is zero-based; the badge shows index + 1.
     */
    fun startRecite(index: Int, trackInfo: TrackInfo) {
        showShade(index)
        setHintText(trackInfo, index)
    }

    fun recitingTrack() {
        showLongPressHint()
    }

    /**
     * Passing the unchanged show rect to translationElementView undoes any enlargement made by
     * adjustRectSize.
     */
    fun recitedTrack() {
        showNormal()
        elementInfo?.let {
            translationElementView(it, it.getShowRect())
        }
    }

    /**
     * Resizes and moves the view to the element's show rect; this needs layoutParams already set
     * by a parent. The checkbox is left as it is.
     */
    private fun showNormal() {
        elementInfo?.getShowRect()?.let { infoRectF ->
            (layoutParams as ViewGroup.LayoutParams).let {
                it.width = infoRectF.width().toInt()
                it.height = infoRectF.height().toInt()
                translationY = infoRectF.top
                translationX = infoRectF.left
                layoutParams = it
            }
        }
        binding.viewTrack.borderColor =
            context.getColorRes(R.color.pdp_theme)
        binding.clReciteHint.background = null

        binding.tvHint.gone()
        binding.tvReciteIndex.gone()
        binding.hintGroup.gone()
    }

    /**
     * showShade hid the checkbox, so it is shown again and its current state is reported once
     * more.
     */
    fun reciteFinish() {
        showNormal()
        binding.checkbox.visible()
        viewModel.reciteSelectedTrackInfo(binding.checkbox.isChecked, elementInfo)
    }

    /**
     * Styles a track waiting its turn: a border color of 0 is transparent, and a long sentence
     * shows its segment count in place of the checkbox.
     */
    private fun showShade(index: Int) {
        binding.viewTrack.borderColor = 0
        binding.clReciteHint.setBackgroundResource(R.drawable.pdp_shape_recite_track_shade)

        binding.tvReciteIndex.visible()
        binding.checkbox.gone()
        binding.tvReciteIndex.text =
            (index + 1).toString()

        if (isLongSentence()) {
            binding.tvHint.visible()
            binding.tvHint.setTextColor(context.getColorRes(R.color.pdp_main_white))
            binding.tvHint.text = context.getString(
                R.string.long_sentence_segments,
                elementInfo?.sentence_evaluating?.size
            )
        } else {
            binding.tvHint.gone()
        }

        binding.hintGroup.gone()
    }

    /**
     * bringToFront keeps the current track above its neighbours, which matters once it is
     * enlarged; the checkbox becomes invisible, so it still takes space.
     */
    private fun showLongPressHint() {
        bringToFront()
        binding.viewTrack.borderColor = 0
        binding.clReciteHint.setBackgroundResource(R.drawable.pdp_shape_current_recite_track_shade)
        binding.tvHint.visible()
        val hint = if (isLongSentence()) {
            context.getString(
                R.string.long_sentence_segments,
                elementInfo?.sentence_evaluating?.size
            )
        } else {
            context.getString(R.string.pdp_recite_tips)
        }
        binding.tvReciteIndex.gone()
        binding.checkbox.invisible()
        binding.tvHint.text = hint
        binding.tvStart.setTextColor(Color.parseColor("#A05225"))
        binding.tvEnd.setTextColor(Color.parseColor("#A05225"))
        adjustRectSize()
    }

    /**
     * Grows the show rect when the hint plus both fragments are wider than the track. Example with
     * 4 px padding: track 100 wide and 40 high, hint text 60 wide and 26 high; hint 68, start 20 +
     * 4 and end 20 + 4 give 116 > 100, so inset(-8, 0) widens it 8 px per side, because the height
     * stays at 40.
     */
    private fun adjustRectSize() {
        elementInfo?.let {
            val rectF = it.getShowRect()
            val infoWidth = rectF.width()
            val infoHeight = rectF.height()
            val padding = context.tabletDp2px(4f)
            val hint = if (isLongSentence()) {
                context.getString(
                    R.string.long_sentence_segments,
                    elementInfo?.sentence_evaluating?.size
                )
            } else {
                context.getString(R.string.pdp_recite_hide_tips)
            }
            val hintWidth = binding.tvHint.getTextWidth(hint) + padding * 2
            val hintHeight = binding.tvHint.getTextHeight(hint) + padding

            val reciteHint = (it.track_text.removeSpecialSymbol() ?: "").replaceSquareBrackets()
            val (start, end) = getReciteHint(reciteHint)

            val startHintWidth = binding.tvStart.getTextWidth(start) + padding
            val endHintWidth = binding.tvEnd.getTextWidth(end) + padding

            val totalWidth = hintWidth + startHintWidth + endHintWidth
            if (totalWidth > infoWidth) {
                val totalHeight = if (hintHeight > infoHeight) hintHeight else infoHeight
                rectF.inset(-(totalWidth - rectF.width()) / 2, -(totalHeight - rectF.height()) / 2)
                // The grown rect may now cross the page edge, so it is shifted back inside before
                // the view is moved.
                adjustShowRect(rectF)
                translationElementView(it, rectF)
            }
        }
    }

    /**
     * Fragments are white here, while showLongPressHint later turns them brown. If both are blank,
     * nothing changes; a blank single fragment keeps its old text.
     */
    private fun setHintText(trackInfo: TrackInfo, index: Int) {
        binding.hintGroup.visible()
        binding.tvStart.setTextColor(Color.WHITE)
        binding.tvEnd.setTextColor(Color.WHITE)
        val text = (trackInfo.track_text.removeSpecialSymbol() ?: "").replaceSquareBrackets()
        val type = EvaluationUtil.getEvaluationTextTypeBySubject(isEnglish())
        binding.tvStart.addTypefaceWithEvaluationType(type)
        binding.tvEnd.addTypefaceWithEvaluationType(type)
        val (start, end) = getReciteHint(text)
        if (start.isBlank() && end.isBlank()) return
        if (start.isNotBlank()) binding.tvStart.text = start
        if (end.isNotBlank()) binding.tvEnd.text = end
        val padding = context.tabletDp2px(10f).toInt()
        val startTextHeight = binding.tvStart.getTextHeight(start)
        val endTextHeight = binding.tvEnd.getTextHeight(end)
        // Example: fragments 20 px high each plus 10 px padding give 50; over a track height of
        // 40, the fragments pin to the parent's edges and the hint sits between them. Before
        // layout the track height is 0, so any content takes this first branch.
        val contentHeight = startTextHeight + endTextHeight + padding

        if (contentHeight > binding.viewTrack.height) {
            (binding.tvStart.layoutParams as ConstraintLayout.LayoutParams).also {
                it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                it.topMargin = 0
                binding.tvStart.layoutParams = it
            }
            (binding.tvEnd.layoutParams as ConstraintLayout.LayoutParams).also {
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                it.bottomMargin = 0
                binding.tvEnd.layoutParams = it
            }
            (binding.tvHint.layoutParams as ConstraintLayout.LayoutParams).also {
                it.startToEnd = binding.tvStart.id
                it.endToStart = binding.tvEnd.id
                it.startToStart = ConstraintLayout.LayoutParams.UNSET
                it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                binding.tvHint.layoutParams = it
            }
        } else {
            (binding.tvStart.layoutParams as ConstraintLayout.LayoutParams).also {
                it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                it.topMargin = padding / 2
                binding.tvStart.layoutParams = it
            }
            (binding.tvEnd.layoutParams as ConstraintLayout.LayoutParams).also {
                it.topToTop = ConstraintLayout.LayoutParams.UNSET
                it.bottomMargin = padding / 2
                binding.tvEnd.layoutParams = it
            }
            (binding.tvHint.layoutParams as ConstraintLayout.LayoutParams).also {
                it.startToEnd = ConstraintLayout.LayoutParams.UNSET
                it.endToStart = ConstraintLayout.LayoutParams.UNSET
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                binding.tvHint.layoutParams = it
            }
        }
    }

    /**
     * Splits the cleaned sentence into its start and end fragments, using the subject language and
     * whether EvaluationUtil reports the content as raw.
     */
    private fun getReciteHint(content: String): Pair<String, String> {
        val raw = EvaluationUtil.isRaw(content)
        return BookReaderUtil.splitEvalSentence(isEnglish(), raw, content)
    }

    /**
     * Shifts the rect, without resizing it, back inside the page image. Example with width 300:
     * left -5 gives +5, and right 310 gives -10. Only one side per axis is corrected, with left or
     * top checked first; a missing bookPage counts as size 0.
     */
    private fun adjustShowRect(showRect: RectF) {
        elementInfo?.let { elementInfo ->
            val width = elementInfo.bookPage?.imageShowWidth ?: 0f
            val height = elementInfo.bookPage?.imageShowHeight ?: 0f
            val leftOffset = if (showRect.left < 0f) {
                -showRect.left
            } else if (showRect.right >= width) {
                -(showRect.right - width)
            } else 0f

            val topOffset = if (showRect.top < 0f) {
                -showRect.top
            } else if (showRect.bottom >= height) {
                -(showRect.bottom - height)
            } else 0f

            showRect.offset(leftOffset, topOffset)
        }
    }

    private fun isEnglish(): Boolean {
        return viewModel.initRepo.subject.isEnglish()
    }

    /**
     * True only when sentence_evaluating is non-null and non-empty.
     */
    private fun isLongSentence() =
        !(elementInfo?.sentence_evaluating.isNullOrEmpty())

    companion object {
        // Time in milliseconds before a long press ends by itself.
        private const val LONG_PRESS_DURATION = 3000L
    }
}
