package com.renvatec.sdk.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R

/**
 * 按行逐步高亮文本的 TextView
 */
@Suppress("NAME_SHADOWING", "PrivatePropertyName")
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The setter rebuilds originalPaint, so the paint takes the new color and the text size
     * current at that moment.
     */
    private var originalColor: Int = Color.BLACK
        set(value) {
            field = value
            originalPaint = getPaint(value)
        }
    private var changeColor: Int = Color.RED
        set(value) {
            field = value
            changePaint = getPaint(value)
        }


    /**
     * Bounds of currentLine, refilled on every onDraw.
     */
    private val currentRect = Rect()
    /**
     * Bounds of the last line, used to find where the text after the current line ends.
     */
    private val lastRect = Rect()

    private var originalPaint: Paint
    private var changePaint: Paint

    /**
     * Invoked once the last line reaches full progress, on either the animated or the non-animated
     * path.
     */
    private var animatorEnd: (() -> Unit)? = null

    private var animator: ValueAnimator? = null
    /**
     * Runs the delayed line advances when animation is disabled in the SDK config.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    //当前进度行
    private var currentLine: Int = 0
    /**
     * Fraction of currentLine that is highlighted, from 0 to 1, turned into pixels in onDraw.
     */
    private var currentProgress = 0F

    fun setCurrentProgress(progress: Float) {
        currentProgress = progress
        invalidate()
    }

    init {
        if (attrs != null) {
            // Attribute colors go through the setters, so each paint is rebuilt with the color
            // from XML.
            attrs.parseAttrs(context, R.styleable.GradientTextView) {
                originalColor = getColor(R.styleable.GradientTextView_original_color, originalColor)
                changeColor = getColor(R.styleable.GradientTextView_change_color, changeColor)
            }
        }
        originalPaint = getPaint(originalColor)
        changePaint = getPaint(changeColor)
    }


    private fun getPaint(color: Int): Paint {
        return Paint().apply {
            this.color = color
            isAntiAlias = true
            isDither = true
            //设置字体跟TextView一样大小
            textSize = getTextSize()
        }
    }

    /**
     * Keeps both paints at the view's pixel text size after any size change.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        originalPaint.textSize = getTextSize()
        changePaint.textSize = getTextSize()
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        originalPaint.textSize = getTextSize()
        changePaint.textSize = getTextSize()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        resetAnimator()
    }

    /**
     * 获取某一行的文本
     */
    private fun getLineContent(line: Int): String {
        // An out-of-range line yields an empty string, so it counts as zero length in the per-line
        // share calculations.
        if (line >= lineCount) return ""
        val start = layout.getLineStart(line)
        val end = layout.getLineEnd(line)
        return text.subSequence(start, end).toString()
    }

    /**
     * Each region below is drawn by the full base onDraw, and the clip limits what appears; the
     * text color is set before each group of regions.
     */
    override fun onDraw(canvas: Canvas) {
        val lineCount = lineCount
        // Nothing is drawn when currentLine falls outside the current layout, for example when
        // there is no text yet.
        if (currentLine < 0 || currentLine >= lineCount) return
        //获取当前行的位置
        getLineBounds(currentLine, currentRect)
        //设置高亮颜色
        setTextColor(changeColor)
        //画当前行之前的高亮部分
        if (currentLine != 0) {
            // All lines above the current one are drawn fully highlighted, from the top edge down
            // to the current line's top.
            canvas.drawClipText(0, 0, measuredWidth, currentRect.top) { super.onDraw(canvas) }
        }
        //画进度
        val progressX = (layout.getLineWidth(currentLine) * currentProgress).toInt()
        // For example, a 300 px line at progress 0.5 gives progressX 150, so only the left 150 px
        // of the line are highlighted.
        canvas.drawClipText(0, currentRect.top, progressX, currentRect.bottom) {
            super.onDraw(canvas)
        }

        //画非高亮的
        setTextColor(originalColor)
        // The rest of the current line, from progressX to the view's right edge, is drawn in the
        // original color.
        canvas.drawClipText(progressX, currentRect.top, measuredWidth, currentRect.bottom) {
            super.onDraw(canvas)
        }
        //绘制当前行之后的非高亮部分
        if (currentLine != this.lineCount - 1) {
            getLineBounds(this.lineCount - 1, lastRect)
            // The following lines are drawn in the original color, from the current line's bottom
            // down to the last line's bottom.
            canvas.drawClipText(0, currentRect.bottom, measuredWidth, lastRect.bottom) {
                super.onDraw(canvas)
            }
        }
    }


    /**
     * 区域绘制文本
     */
    private fun Canvas.drawClipText(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        block: () -> Unit
    ) {
        // save and restore bracket the clip, so each region's clip does not carry over to the next
        // drawClipText call.
        save()
        clipRect(left, top, right, bottom)
        block()
        restore()
    }

    /**
     * @param duration 整个文本的持续时间
     * @param singleLineDuration 单行文本的持续时间，传 null 时会根据文本长度计算时间
     * @param initStartProgress 初始时开始的进度 [0,1]
     */
    private fun start(
        duration: Long,
        singleLineDuration: Long? = null,
        initStartProgress: Float = 0f,
    ) {
        // With no explicit duration, the line's share of the total is used; empty text gives 0 and
        // returns without advancing, so animatorEnd is not called.
        val singleLineDurationFinal = singleLineDuration ?: calculateLineDuration(duration) ?: 0L
        if (singleLineDurationFinal <= 0) return
        // With animation disabled, the line appears fully highlighted at once, and the next line
        // follows after the same per-line delay.
        if (!PdpSDKManager.config.isEnableAnimation) {
            this.currentProgress = 1.0f
            invalidate()
            handler.postDelayed({
                if (currentLine < lineCount - 1) {
                    currentLine++
                    autoScroll()
                    // Later lines always get their duration from calculateLineDuration, never from
                    // the resumed duration passed in.
                    start(duration)
                } else {
                    animatorEnd?.invoke()
                }
            }, singleLineDurationFinal)
            return
        }
        val animator = ValueAnimator.ofFloat(initStartProgress, 1.0f)
        animator.duration = singleLineDurationFinal
        animator.addUpdateListener {
            val v = it.animatedValue as Float
            currentProgress = v
            invalidate()
            // The advance is chained from the update listener on the final value 1.0, not from an
            // end listener.
            if (v == 1.0f) {
                if (currentLine < lineCount - 1) {
                    currentLine++
                    autoScroll()
                    start(duration)
                } else {
                    animatorEnd?.invoke()
                }
            }
        }
        animator.start()
        this.animator = animator
    }

    /**
     * 计算单行所占的整体时长
     */
    private fun calculateLineDuration(duration: Long): Long? {
        val textLength = text.length
        if (textLength <= 0) return null
        return (duration * (getLineContent(currentLine).length.toFloat() / textLength)).toLong()
    }


    /**
     * 切换动画状态
     * @param isCompletion 为 true 时直接显示完成状态，不执行动画
     */
    fun changeStatus(isCompletion: Boolean) {
        if (isCompletion) {
            // Completion shows the last line at full progress, so onDraw highlights the whole
            // text.
            currentLine = lineCount - 1
            currentProgress = 1f
        } else {
            currentLine = 0
            currentProgress = 0f
        }
        invalidate()
    }

    /**
     * 暴露start方法
     * @param totalDuration 动画总时长
     */
    fun startAnimator(
        totalDuration: Long,
        animatorEnd: (() -> Unit)? = null,
    ) {
        // animatorEnd is stored before the reset, and the reset does not clear it.
        this.animatorEnd = animatorEnd

        resetAnimator()

        start(totalDuration)
    }

    /**
     * startAnimator 方法增加一个 currentPosition 参数
     * 播放到 currentPosition 指定的位置，再开始播放动画
     * @param currentPosition 当前进度
     * @param totalDuration 动画总时长
     */
    fun startAnimator(
        currentPosition: Long,
        totalDuration: Long,
        animatorEnd: (() -> Unit)? = null,
    ) {
        resetAnimator()
        if (totalDuration == 0L) return
        if (text.isEmpty()) return
        this.animatorEnd = animatorEnd
        // The playback position becomes a fraction of the total, which setInitAnimatorValue maps
        // to a line.
        setInitAnimatorValue(totalDuration, currentPosition.toFloat() / totalDuration)
    }

    /**
     * 设置当前进度
     * @param currentPosition 当前进度
     * @param totalDuration 动画总时长
     */
    fun setInitProgress(currentPosition: Long, totalDuration: Long) {
        resetAnimator()
        if (totalDuration == 0L) return
        if (text.isEmpty()) return
        val startProgress = currentPosition.toFloat() / totalDuration
        val textLength = text.length
        var agoProgress = 0F
        for (i in 0 until lineCount) {
            val progress = getLineContent(i).length.toFloat() / textLength
            val nextProgress = agoProgress + progress
            //找到包含起始进度的行
            if (nextProgress > startProgress) {
                currentLine = i
                // If no line passes the target, such as a fraction of 1 or more, currentLine and
                // currentProgress keep their reset values.
                currentProgress = (startProgress - agoProgress) / progress
                invalidate()
                break
            }
            agoProgress = nextProgress
        }
    }

    /**
     * 设置初始播放的进度
     * @param duration 动画总时长
     * @param startProgress 当前进度
     */
    private fun setInitAnimatorValue(
        duration: Long,
        startProgress: Float,
    ) {
        val textLength = text.length
        var agoProgress = 0F
        for (i in 0 until lineCount) {
            val progress = getLineContent(i).length.toFloat() / textLength
            val nextProgress = agoProgress + progress
            //找到包含起始进度的行
            if (nextProgress > startProgress) {
                currentLine = i
                currentProgress = (startProgress - agoProgress) / progress
                // Only the unplayed part of the line is timed. For example, a 6000 ms line that is
                // 0.167 done runs about 5000 ms, starting from 0.167.
                val start = 1 - currentProgress
                val singleLineDuration = calculateLineDuration(duration)!!
                start(
                    duration = duration,
                    singleLineDuration = (start * singleLineDuration).toLong(),
                    initStartProgress = currentProgress
                )
                break
            }
            agoProgress = nextProgress
        }
    }

    /**
     * 重置动画信息
     */
    private fun resetAnimator() {
        // Cancels any running or posted work first, so a stale update cannot advance the reset
        // state.
        stopAnimator()
        currentProgress = 0F
        currentLine = 0
    }

    fun stopAnimator() {
        animator?.cancel()
        //父类构造期间调用 setText 时 handler 尚未初始化
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 如果当前处理的行需要滚动了
     */
    private fun autoScroll() {
        // Scrolls so that the current line is the last visible one. Example: maxLines 3,
        // currentLine 4 (0-based) scrolls down by 2 line heights.
        if (maxLines != Int.MAX_VALUE && currentLine >= maxLines) {
            scrollTo(0, lineHeight * (currentLine + 1 - maxLines))
        }
    }

    fun supportScrolling(usableSpace: Int) {
        // Posted so that measuredHeight and lineCount reflect a finished layout.
        post {
            // Text that fits in usableSpace keeps unlimited lines and no scrolling, and the height
            // is left unchanged.
            if (lineCount == 0 || measuredHeight < usableSpace) {
                maxLines = Int.MAX_VALUE
                movementMethod = null
                return@post
            }
            // Example: measured height 600 px with 10 lines gives 60 px per line; usableSpace 250
            // then allows 4 lines.
            val lineHeight = measuredHeight / lineCount
            if (lineHeight > 0) {
                val maxLines = usableSpace / lineHeight
                if (maxLines > 0) {
                    setMaxLines(maxLines)
                    //添加滚动
                    movementMethod = ScrollingMovementMethod()
                }
            }
            val layoutParams = layoutParams as ViewGroup.LayoutParams

            // The view is then fixed at exactly usableSpace in height.
            layoutParams.height = usableSpace

            this.layoutParams = layoutParams

        }

    }

    /**
     * Stops the animator and pending posts so that no line advance or animatorEnd call runs after
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }

}
