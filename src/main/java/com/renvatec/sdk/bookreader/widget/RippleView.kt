/*
 * Draws a burst of filled circles that grow from a tapped point and fade out. startRippleAnim
 * stores the centre and creates six Circle objects the first time it runs. It then cancels any
 * running set and plays each circle's animator, starting them 100 ms apart. Each animation frame
 * sets that circle's alpha and radius and invalidates the view, and onDraw paints every circle at
 * the stored centre.
 */
package com.renvatec.sdk.bookreader.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class RippleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var clickX = 0f
    private var clickY = 0f

    private val ripperPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.pdp_theme)
            style = Paint.Style.FILL
        }
    }
    private val mRipples = ArrayList<Circle>()

    private var mRippleAnim: AnimatorSet? = null

    /**
     * This is the largest radius a circle reaches, taken from tabletDp2px(30f).
     */
    private val circleWidth by lazy { context.tabletDp2px(30f).toInt() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawInCircle(canvas)
    }

    private fun drawInCircle(canvas: Canvas) {
        mRipples.forEach {
            // The shared paint's alpha is changed before each circle, so every circle is drawn
            // with its own fade level.
            ripperPaint.alpha = it.alpha
            canvas.drawCircle(clickX, clickY, it.width.toFloat(), ripperPaint)
        }
    }

    fun startRippleAnim(x: Float, y: Float) {
        clickX = x
        clickY = y
        // Cancelling first stops the previous set before its circles' animators are added to a new
        // set.
        mRippleAnim?.cancel()
        // The circles are created only once, so later taps reuse the same six objects and their
        // animators.
        if (mRipples.isEmpty()) {
            for (i in 0 until 6) {
                mRipples.add(Circle(circleWidth))
            }
        }

        mRippleAnim = AnimatorSet().apply {
            playTogether(
                mRipples.mapIndexed { index, circle ->
                    circle.startAnim(100 * index.toLong()).apply {
                        addUpdateListener {
                            circle.update(it.animatedValue as Int)
                            invalidate()
                        }
                    }
                }
            )
        }.apply { start() }
    }

    private class Circle(private val maxWidth: Int) {
        var width = 0
        var alpha = 0
        private var animator: ValueAnimator? = null

        fun startAnim(delay: Long): ValueAnimator {
            // The animator is built once per circle and returned again on later calls.
            if (animator == null) {
                animator = ValueAnimator.ofInt(0, 255).apply {
                    interpolator = LinearInterpolator()
                    duration = 900
                    startDelay = delay
                }
            }
            return animator!!
        }

        fun update(offset: Int) {
            alpha = 255 - offset
            // For example, with maxWidth 90 and offset 128, the width is 45 and the alpha is 127,
            // so a circle fades as it grows.
            width = (maxWidth * offset / 255f).toInt()
        }
    }
}
