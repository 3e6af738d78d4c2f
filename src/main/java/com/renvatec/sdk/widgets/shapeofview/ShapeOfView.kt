/*
 * Clips its children to a path that a subclass builds, and can stroke that outline.
 * requiresShapeUpdate rebuilds the path whenever the size changes, or when a subclass calls it
 * after a setting changes. dispatchDraw clips the children to the path and then draws the border
 * over them.
 */
package com.renvatec.sdk.widgets.shapeofview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 按形状裁剪子 View 的容器：子类在 [createPath] 中给出形状，可选描边
 */
abstract class ShapeOfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /** 描边颜色，0 表示不描边 */
    var borderColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /** 描边宽度（px） */
    var borderWidth: Float = 2 * resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    init {
        setWillNotDraw(false)
    }

    protected abstract fun createPath(path: Path, width: Int, height: Int)

    protected fun requiresShapeUpdate() {
        clipPath.reset()
        // Before layout gives a size, the path stays empty. dispatchDraw then draws the children
        // unclipped and skips the border.
        if (width > 0 && height > 0) createPath(clipPath, width, height)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        requiresShapeUpdate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        if (!clipPath.isEmpty) canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // Restoring before the border removes the children's clip, so the border gets a fresh clip
        // of its own.
        canvas.restoreToCount(save)
        if (borderColor != 0 && borderWidth > 0 && !clipPath.isEmpty) {
            borderPaint.color = borderColor
            // 描边画在形状内侧的一半被裁掉，所以按两倍宽度绘制
            borderPaint.strokeWidth = borderWidth * 2
            // The stroke is centred on the path, and clipping keeps only its inner half. For
            // example, borderWidth 3 gives a 6 px stroke, of which 3 px show.
            canvas.save()
            canvas.clipPath(clipPath)
            canvas.drawPath(clipPath, borderPaint)
            canvas.restore()
        }
    }
}
