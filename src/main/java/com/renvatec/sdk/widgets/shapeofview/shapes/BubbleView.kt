/*
 * Builds a bubble outline: a rounded body, shrunk by arrowHeight on the side chosen by position,
 * joined with a triangular arrow on that side. positionPer places the arrow along the side as a
 * fraction, and arrowAt keeps it clear of the corners. Setting position or positionPer rebuilds
 * the outline.
 */
package com.renvatec.sdk.widgets.shapeofview.shapes

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.renvatec.sdk.widgets.shapeofview.ShapeOfView

/**
 * 气泡容器：圆角矩形加一个三角箭头。
 * [setPosition] 选择箭头所在的边，[setPositionPer] 设置箭头沿该边的位置（0~1）
 */
class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeOfView(context, attrs, defStyleAttr) {

    /**
     * Any value other than TOP, LEFT or RIGHT is drawn as BOTTOM.
     */
    companion object {
        const val POSITION_BOTTOM = 1
        const val POSITION_TOP = 2
        const val POSITION_LEFT = 3
        const val POSITION_RIGHT = 4
    }

    private val density = resources.displayMetrics.density

    private var position = POSITION_BOTTOM

    private var positionPer = 0.5f

    /**
     * borderRadius, arrowHeight and arrowWidth have no setter hook. A change to them shows only
     * when the outline is next rebuilt, for example on a size change.
     */
    var borderRadius: Float = 8 * density

    var arrowHeight: Float = 8 * density

    var arrowWidth: Float = 12 * density

    fun setPosition(position: Int) {
        this.position = position
        requiresShapeUpdate()
    }

    fun setPositionPer(positionPer: Float) {
        // Clamped so that 0 is the start of the side and 1 is the end.
        this.positionPer = positionPer.coerceIn(0f, 1f)
        requiresShapeUpdate()
    }

    override fun createPath(path: Path, width: Int, height: Int) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The body leaves arrowHeight of room on the arrow's side. For example, a 100×60 view with
        // a bottom arrow 8 tall gets a 100×52 body.
        val body = when (position) {
            POSITION_TOP -> RectF(0f, arrowHeight, w, h)
            POSITION_LEFT -> RectF(arrowHeight, 0f, w, h)
            POSITION_RIGHT -> RectF(0f, 0f, w - arrowHeight, h)
            else -> RectF(0f, 0f, w, h - arrowHeight)
        }
        path.addRoundRect(body, borderRadius, borderRadius, Path.Direction.CW)
        val half = arrowWidth / 2
        // The arrow's base lies on the body's edge and its tip on the view's edge.
        val arrow = Path()
        when (position) {
            POSITION_TOP -> {
                val x = arrowAt(w, borderRadius + half)
                arrow.moveTo(x - half, arrowHeight); arrow.lineTo(x, 0f); arrow.lineTo(x + half, arrowHeight)
            }
            POSITION_LEFT -> {
                val y = arrowAt(h, borderRadius + half)
                arrow.moveTo(arrowHeight, y - half); arrow.lineTo(0f, y); arrow.lineTo(arrowHeight, y + half)
            }
            POSITION_RIGHT -> {
                val y = arrowAt(h, borderRadius + half)
                arrow.moveTo(w - arrowHeight, y - half); arrow.lineTo(w, y); arrow.lineTo(w - arrowHeight, y + half)
            }
            else -> {
                // Example: width 100, radius 8 and arrowWidth 12 give a margin of 14, so
                // positionPer 0.05 gives 5, clamped up to 14. On a side only 20 wide, min(14, 10)
                // and max(6, 10) both give 10, which pins the arrow to the middle.
                val x = arrowAt(w, borderRadius + half)
                arrow.moveTo(x - half, h - arrowHeight); arrow.lineTo(x, h); arrow.lineTo(x + half, h - arrowHeight)
            }
        }
        arrow.close()
        // The union merges the triangle into the body, so clipping and the border follow a single
        // outline.
        path.op(arrow, Path.Op.UNION)
    }

    /** The arrow's place along a side of that size, kept off the rounded corners; a side too short for both, its middle. */
    private fun arrowAt(size: Float, margin: Float): Float =
        (size * positionPer).coerceIn(minOf(margin, size / 2), maxOf(size - margin, size / 2))
}
