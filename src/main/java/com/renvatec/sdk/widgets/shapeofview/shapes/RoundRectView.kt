/*
 * Clips to a rounded rectangle that covers the whole view, with the same radius on every corner.
 * Changing cornerRadius rebuilds the outline right away.
 */
package com.renvatec.sdk.widgets.shapeofview.shapes

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.renvatec.sdk.widgets.shapeofview.ShapeOfView

/**
 * 圆角矩形容器
 */
class RoundRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeOfView(context, attrs, defStyleAttr) {

    /** 圆角半径（px） */
    var cornerRadius: Float = 6 * resources.displayMetrics.density
        set(value) {
            field = value
            // Before layout the size is 0, so the path stays empty until onSizeChanged rebuilds
            // it.
            requiresShapeUpdate()
        }

    override fun createPath(path: Path, width: Int, height: Int) {
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
    }
}
