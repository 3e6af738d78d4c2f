/*
 * Multiplies only the left edge by scale, then shifts horizontally by -left*(1-scale)/2.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.RectF

fun RectF.offSetAndMultiply(scale: Float): RectF {
    val newRectF = RectF(left * scale, top, right, bottom)
    newRectF.offset(-left * (1 - scale) / 2, 0f)
    return newRectF
}
