/*
 * Draws a horizontal slider whose track is split into sectionCount equal steps between min and
 * max, with a label under each step point, and maps touch positions to values. Dragging moves
 * progress freely, and on release or cancel it snaps to the nearest step. Every change goes
 * through setProgressInternal, which clamps the value, notifies the listener and redraws. A
 * ConfigBuilder, fresh from configBuilder, changes the range and step count together and rebuilds
 * the labels, which an optional CustomSectionTextArray can rewrite.
 */
package com.renvatec.sdk.widgets.seekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * 分段滑动条：轨道上按 sectionCount 等分，滑块停在分段点上，分段点下方显示文字。
 * 通过 [configBuilder] 设置最大值与分段数，[setCustomSectionTextArray] 自定义分段文字。
 */
class BubbleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * onProgressChanged fires on every real change. getProgressOnActionUp fires once on release,
     * before snapping. getProgressOnFinally fires after the snap, or after setProgress.
     */
    interface OnProgressChangedListener {
        fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)

        fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float)

        fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
    }

    /**
     * Receives the default labels keyed 0 to sectionCount and returns the labels to show.
     * Returning the same array keeps any edits made in place.
     */
    fun interface CustomSectionTextArray {
        fun onCustomize(sectionCount: Int, array: SparseArray<String>): SparseArray<String>
    }

    /**
     * Starts from the bar's current values, so only the fields that are set change, and nothing is
     * applied until build.
     */
    inner class ConfigBuilder internal constructor() {
        private var min = this@BubbleSeekBar.min
        private var max = this@BubbleSeekBar.max
        private var sectionCount = this@BubbleSeekBar.sectionCount

        fun min(min: Float): ConfigBuilder = apply { this.min = min }

        fun max(max: Float): ConfigBuilder = apply { this.max = max }

        fun sectionCount(sectionCount: Int): ConfigBuilder = apply { this.sectionCount = sectionCount }

        fun build() {
            this@BubbleSeekBar.min = min
            // A max that is not above min becomes min + 1; for example, min 10 and max 5 give the
            // range 10..11. The step count is at least 1, so snap and the label loops never divide
            // by zero.
            this@BubbleSeekBar.max = if (max > min) max else min + 1
            this@BubbleSeekBar.sectionCount = sectionCount.coerceAtLeast(1)
            // Progress is clamped into the new range without a listener call.
            progress = progress.coerceIn(this@BubbleSeekBar.min, this@BubbleSeekBar.max)
            rebuildSectionTexts()
            invalidate()
        }
    }

    private val density = resources.displayMetrics.density

    private var min = 0f
    private var max = 100f
    private var sectionCount = 10
    private var progress = 0f

    private val sectionTexts = SparseArray<String>()
    private var customSectionTextArray: CustomSectionTextArray? = null

    var onProgressChangedListener: OnProgressChangedListener? = null

    /**
     * Each read makes a new builder seeded with the current settings.
     */
    val configBuilder: ConfigBuilder
        get() = ConfigBuilder()

    var trackColor: Int = Color.parseColor("#E5E5E5")
    var secondTrackColor: Int = Color.parseColor("#7ECC27")
    var thumbColor: Int = Color.parseColor("#7ECC27")
    var sectionTextColor: Int = Color.parseColor("#666666")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackSize = 3 * density
    private val thumbRadius = 9 * density
    private val textSize = 12 * density
    private val textGap = 8 * density

    /**
     * Labels go at keys 0 to sectionCount inclusive, one per step point. For example, min 0, max
     * 100 and 4 sections give 0, 25, 50, 75, 100.
     */
    private fun rebuildSectionTexts() {
        sectionTexts.clear()
        for (i in 0..sectionCount) {
            sectionTexts.put(i, formatValue(min + (max - min) * i / sectionCount))
        }
        // A different returned array is copied in key by key. Keys the callback dropped get no
        // label, and onDraw skips them.
        customSectionTextArray?.onCustomize(sectionCount, sectionTexts)?.let { result ->
            if (result !== sectionTexts) {
                sectionTexts.clear()
                for (j in 0 until result.size()) sectionTexts.put(result.keyAt(j), result.valueAt(j))
            }
        }
    }

    /**
     * Whole values print without decimals and others with one, so 25.0 gives 25 and 12.5 gives
     * 12.5. String.format uses the default locale, so the decimal mark may be a comma.
     */
    private fun formatValue(value: Float): String =
        if (value == value.toInt().toFloat()) value.toInt().toString() else String.format("%.1f", value)

    fun setCustomSectionTextArray(customSectionTextArray: CustomSectionTextArray) {
        this.customSectionTextArray = customSectionTextArray
        rebuildSectionTexts()
        invalidate()
    }

    fun getProgress(): Int = progress.roundToInt()

    fun getProgressFloat(): Float = progress

    /**
     * setProgress reports fromUser as false. It always calls getProgressOnFinally, even when the
     * clamped value equals the old one and onProgressChanged did not fire.
     */
    fun setProgress(progress: Int) {
        setProgressInternal(progress.toFloat(), false)
        onProgressChangedListener?.getProgressOnFinally(this, getProgress(), this.progress, false)
    }

    /**
     * Values outside min..max are clamped first. An unchanged value neither notifies nor redraws.
     */
    private fun setProgressInternal(value: Float, fromUser: Boolean) {
        val newProgress = value.coerceIn(min, max)
        if (newProgress != progress) {
            progress = newProgress
            onProgressChangedListener?.onProgressChanged(this, getProgress(), progress, fromUser)
            invalidate()
        }
    }

    /**
     * The track is inset by the thumb radius on both sides, so the thumb fits at either end.
     */
    private val trackLeft get() = paddingLeft + thumbRadius
    private val trackRight get() = width - paddingRight - thumbRadius

    /**
     * Linear map from value to x. For example, trackLeft 20, trackRight 220 and range 0..100 put
     * 25 at x 70.
     */
    private fun xOf(value: Float): Float = trackLeft + (trackRight - trackLeft) * (value - min) / (max - min)

    /**
     * Inverse of xOf, with the fraction clamped to 0..1, so a touch beyond either end gives min or
     * max. With the track above, x 70 gives 25.
     */
    private fun valueOf(x: Float): Float = min + (max - min) * ((x - trackLeft) / (trackRight - trackLeft)).coerceIn(0f, 1f)

    /** 最近的分段点对应的值 */
    private fun snap(value: Float): Float {
        // For example, min 0, max 100 and 10 sections give step 10, so 37 becomes 3.7 steps, which
        // rounds to 4 and gives 40.
        val step = (max - min) / sectionCount
        return min + ((value - min) / step).roundToInt() * step
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height fits the thumb diameter, the gap and 1.5 text heights, plus vertical padding.
        // The width takes the default size from the spec.
        val height = (thumbRadius * 2 + textGap + textSize * 1.5f).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track is centred on the thumb, which sits its radius below the top padding.
        val cy = paddingTop + thumbRadius
        val thumbX = xOf(progress)
        paint.strokeWidth = trackSize
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = trackColor
        canvas.drawLine(trackLeft, cy, trackRight, cy, paint)
        paint.color = secondTrackColor
        // The filled part runs from the left end of the track to the thumb.
        canvas.drawLine(trackLeft, cy, thumbX, cy, paint)
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER
        for (i in 0..sectionCount) {
            val x = trackLeft + (trackRight - trackLeft) * i / sectionCount
            // Step points at or left of the thumb take the filled color.
            paint.color = if (x <= thumbX) secondTrackColor else trackColor
            canvas.drawCircle(x, cy, trackSize * 1.5f, paint)
            sectionTexts.get(i)?.let {
                paint.color = sectionTextColor
                // The text baseline sits one text size below the gap under the thumb, so the
                // glyphs clear the thumb.
                canvas.drawText(it, x, cy + thumbRadius + textGap + textSize, paint)
            }
        }
        paint.color = thumbColor
        // The thumb is drawn last, on top of the track and the step points.
        canvas.drawCircle(thumbX, cy, thumbRadius, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so the touch passes on to other views.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps parents such as scroll containers from taking over the drag until release.
                parent?.requestDisallowInterceptTouchEvent(true)
                setProgressInternal(valueOf(event.x), true)
            }
            MotionEvent.ACTION_MOVE -> setProgressInternal(valueOf(event.x), true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // The up callback sees the value before snapping.
                onProgressChangedListener?.getProgressOnActionUp(this, getProgress(), progress)
                // 松手后停到最近的分段点
                setProgressInternal(snap(valueOf(event.x)), true)
                // The snap uses the x of the release event, not the stored progress, and this
                // callback sees the snapped value.
                onProgressChangedListener?.getProgressOnFinally(this, getProgress(), progress, true)
            }
        }
        // Returns true for every action, so the MOVE and UP events that follow keep arriving.
        return true
    }
}
