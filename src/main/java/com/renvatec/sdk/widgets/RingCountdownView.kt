/*
 * Draws a ring arc that shrinks from a full circle to nothing as a countdown runs, then notifies a
 * ProgressListener. When animations are enabled in PdpSDKManager.config, startCountDown drives the
 * arc with progressAnimator; otherwise it waits in a lifecycle coroutine and calls the listener
 * without redrawing. The animator's update listener converts its fraction into remaining degrees,
 * onDraw sweeps that many degrees from the top, and onSizeChanged fits the ring to the view
 * height. stopCountDown cancels both paths and restores the full ring.
 */
package com.renvatec.sdk.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getLifeCycleScope
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads

/**
 *     描述: 环形倒计时动画
 */
class RingCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    //圆环的外接矩形
    private var circleRectF: RectF = RectF()
    private val progressPaint: Paint = Paint()
    /**
     * Remaining sweep in degrees, from 360 for a full ring down to 0.
     */
    private var progress = 360
    private var progressWidth: Int = 5
    /**
     * Once this is true, onDraw draws nothing unless progress is 360.
     */
    private var progressEnd = false
    /**
     * These animators are cancelled together on detach, and only progressAnimator is added.
     */
    private val animList = mutableListOf<ValueAnimator>()
    private val progressAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var progressListener: ProgressListener? = null
    /**
     * Timer coroutine used when animations are disabled; each start cancels the previous one.
     */
    private var animatorTimer: Job? = null

    init {
        progressPaint.apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#7ECC27")
            flags = Paint.ANTI_ALIAS_FLAG
            // progressWidth is kept separately because onSizeChanged uses it to inset the ring
            // bounds.
            progressWidth = context.dp2px(5f).toInt()
            strokeWidth = progressWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
        }
        attrs?.parseAttrs(context, R.styleable.RingCountdownView) {
            // These paint settings override the defaults above when attrs is non-null.
            progressPaint.apply {
                style = Paint.Style.STROKE
                color = this@parseAttrs.getColor(R.styleable.RingCountdownView_nb_ring_countdown_color, Color.parseColor("#7ECC27"))
                flags = Paint.ANTI_ALIAS_FLAG
                progressWidth = this@parseAttrs.getDimension(
                    R.styleable.RingCountdownView_nb_ring_countdown_stroke_width,
                    context.dp2px(5f),
                ).toInt()
                strokeWidth = progressWidth.toFloat()
                strokeCap = Paint.Cap.ROUND
            }
        }

        animList.add(progressAnimator)
        progressAnimator.addUpdateListener {
            // For example, a fraction of 0.25 gives 360 * 0.75 = 270 degrees still shown.
            progress = (360 * (1 - it.animatedFraction)).toInt()
            progressEnd = false
            invalidate()
        }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                progressEnd = false
                progress = 360
                invalidate()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                progressEnd = true
                invalidate()
                if (animation is ValueAnimator) {
                    NBLog.d("RingCountdownView", "animatedFraction:" + animation.animatedFraction)
                    // A cancelled animator also reports its end, with a fraction below 1, so the
                    // listener is called only for a run that finished.
                    if (animation.animatedFraction >= 1) {
                        progressListener?.onAnimateEnd()
                    }
                } else {
                    progressListener?.onAnimateEnd()
                }
            }
        })
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
    }

    fun setProgressWidth(width: Int) {
        // Only the paint changes here, and progressWidth, which onSizeChanged uses for the inset,
        // keeps its earlier value.
        progressPaint.strokeWidth = width.toFloat()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animList.forEach { it?.cancel() }
    }

    fun showCountDown() {
        progressEnd = false
        progress = 360
        invalidate()
    }

    fun startCountDown(duration: Long) {
        // isProgressing checks the same flag to decide which of the two mechanisms to report on.
        if (PdpSDKManager.config.isEnableAnimation) {
            progressAnimator.duration = duration
            progressAnimator.start()
        } else {
            animatorTimer?.cancel()
            // If getLifeCycleScope returns null, no timer starts and the listener is never called.
            animatorTimer = getLifeCycleScope()?.launch {
                delay(duration)
                progressListener?.onAnimateEnd()
            }
        }
    }

    fun stopCountDown() {
        progressAnimator.cancel()
        animatorTimer?.cancel()
        progressEnd = false
        progress = 360
        invalidate()
    }

    fun isProgressing(): Boolean {
        return if (PdpSDKManager.config.isEnableAnimation) {
            progressAnimator.isRunning
        } else {
            animatorTimer?.isActive == true
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        //在View大小确定之后回调该方法,动画开始前先把相关参数都初始化
        val radius = h / 2f
        val centerX = w / 2f
        //设置圆环的位置，四边各向内收缩线宽的一半
        circleRectF.set(
            centerX - radius + progressWidth / 2f,
            progressWidth / 2f,
            centerX + radius - progressWidth / 2f,
            h - progressWidth / 2f,
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A start angle of -90 begins at the top and the negative sweep runs counter-clockwise, so
        // progress 270 leaves three quarters of the ring.
        if (!progressEnd || progress == 360) {
            //绘制进度
            canvas.drawArc(circleRectF, -90f, -progress.toFloat(), false, progressPaint)
            // A full ring sets progressEnd, but it is still drawn on later draws while progress
            // stays at 360.
            if (progress == 360) {
                progressEnd = true
            }
        }
    }

    interface ProgressListener {
        fun onAnimateEnd()
    }

    /**
     * Passing null stops end callbacks for both countdown paths.
     */
    fun setProgressListener(listener: ProgressListener?) {
        this.progressListener = listener
    }
}
