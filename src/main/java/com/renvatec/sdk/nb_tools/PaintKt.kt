/*
 * Measures a string with the TextView's current paint: height from its tight glyph bounds, width
 * from its advance, truncated to Int.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.Rect
import android.widget.TextView

/**
 * 获取字体高度
 * @return：字体高度
 */
fun TextView.getTextHeight(text: String): Int {
    val rect = Rect()
    this.paint.getTextBounds(text, 0, text.length, rect)
    return rect.height()
}

/**
 * 获取字体宽度
 * @return：字体宽度
 */
fun TextView.getTextWidth(text: String): Int {
    return this.paint.measureText(text).toInt()
}
