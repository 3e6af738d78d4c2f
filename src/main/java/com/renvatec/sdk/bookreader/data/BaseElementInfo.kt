/*
 * Base for an element placed on a book page, holding its bounds at recorded scale. getShowRect
 * doubles those bounds for the high-resolution image. locationRect caches that doubled rect until
 * a caller sets another one.
 */
package com.renvatec.sdk.bookreader.data

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * 基类
 */
abstract class BaseElementInfo(
    open val id: Int,
    open val left: Float,
    open val top: Float,
    open val right: Float,
    open val bottom: Float,
) {
    open var bookPage: BookPage? = null
    /**
     * Overwrites curRect in place when given, otherwise fills a fresh srcRect. For example, left
     * 10 and right 50 become 20 and 100.
     */
    fun getShowRect(curRect: RectF? = null): RectF {
        return (curRect ?: srcRect).apply {
            // 高清图片的大小是记录位置的一倍
            set(
                left * 2,
                top * 2,
                right * 2,
                bottom * 2
            )
        }
    }

    /**
     * A new RectF on every read, so callers can change it without affecting the element.
     */
    val srcRect: RectF
        get() {
            return RectF(
                left,
                top,
                right,
                bottom
            )
        }
    open var scaleBitmap: Bitmap? = null

    private var _locationRect: RectF? = null

    /**
     * 元素在书页上的显示位置：默认为 getShowRect()，翻译等可改成别的矩形
     */
    var locationRect: RectF
        get() = _locationRect ?: getShowRect().also { _locationRect = it }
        set(value) {
            _locationRect = value
        }

    /**
     * 显示位置需经元素视图的 modifiedLocationRect 修正
     */
    var modifyLocationRect: Boolean = false
}
