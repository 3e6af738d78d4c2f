/*
 * Draws a pill-shaped progress bar: a light border, an inset gradient track, a gradient fill whose
 * width follows progress, and centered percentage text. The canvas is clipped to the rounded
 * outline first, so every later layer stays inside the pill shape. Both gradients are built from
 * the current width and height on each access, so they follow size changes.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View


import kotlin.math.max

class NBTextProgress(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    private var progress: Int = 0

    private val insideColor = Color.parseColor("#F6C344")
    private val insideColor1 = Color.parseColor("#FAE04B")

    private val outsideColor = Color.parseColor("#BE682A")
    private val outsideColor1 = Color.parseColor("#E0A154")

    private val strokeColor = Color.parseColor("#FFF4D5")


    private val rect = RectF()
    private val path = Path()

    private val bgPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val textPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A corner radius of half the height gives fully rounded ends.
        val radius = height / 2F
        val width = width.toFloat()
        val height = height.toFloat()
        path.reset()
        path.addRoundRect(0F, 0F, width, height, radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        //画最外面的边框
        bgPaint.shader = null
        bgPaint.color = strokeColor
        canvas.drawRoundRect(0F, 0F, width, height, radius, radius, bgPaint)
        //画进度背景
        bgPaint.shader = bgLinearGradient
        // The track is inset by strokeWidth on every side, so the border color shows around it.
        rect.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        canvas.drawRoundRect(rect, height, height, bgPaint)
        //画根据进度绘制中间
        val effectiveLength = (width - strokeWidth * 2) / 100 * max(progress,20)
        rect.set(strokeWidth, strokeWidth, effectiveLength + strokeWidth, height - strokeWidth)
        bgPaint.shader = progressLinearGradient
        canvas.drawRoundRect(rect, radius, radius, bgPaint)
        //绘制文字
        val text = "$progress%"
        // The text size is 60% of the view height, and the text is centered horizontally using its
        // measured width with the baseline at 13/18 of the height.
        textPaint.textSize = height * 0.60F
        canvas.drawText(text, width / 2F - textPaint.measureText(text) / 2, height * 13 / 18F, textPaint)
    }

    /**
     * 进度条的渐变
     */
    private val progressLinearGradient get() = LinearGradient(width / 2F, 0F, width / 2F, height.toFloat(), insideColor1, insideColor, Shader.TileMode.CLAMP)

    /**
     * 绘制不满的圆角进度背景
     */
    private val bgLinearGradient get() = LinearGradient(width / 2F, 0F, width / 2F, height / 2F, outsideColor1, outsideColor, Shader.TileMode.CLAMP)

    private fun drawOutBg(canvas: Canvas) {

    }

    /**
     * 3 dp converted to pixels on first use.
     */
    private val strokeWidth: Float by lazy { 3 * context.resources.displayMetrics.density }

    /**
     * Stores the value as given and redraws; the label shows this exact number.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }
}
