/*
 * Pairs a RectF, showRect, with a Boolean start flag.
 */
package com.renvatec.sdk.bookreader.data

import android.graphics.RectF

data class RepeatFlagTag(val showRect: RectF, val start: Boolean) {
}
