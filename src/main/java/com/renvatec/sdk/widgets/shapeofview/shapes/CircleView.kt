/*
 * Clips to the largest circle centred in the view. For example, a 200×120 view gets radius 60 at
 * (100, 60), and the extra width is cut off.
 */
package com.renvatec.sdk.widgets.shapeofview.shapes

import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import com.renvatec.sdk.widgets.shapeofview.ShapeOfView

/**
 * 圆形容器，直径取宽高中较小的一边
 */
class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeOfView(context, attrs, defStyleAttr) {

    override fun createPath(path: Path, width: Int, height: Int) {
        path.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
    }
}
