/*
 * Extension helpers that convert between dp, sp and px using the display metrics, read colors,
 * drawables and dimensions, find where a view sits, measure views by hand and parse styled
 * attributes. The tablet variants multiply the input by 1.4 before converting whenever the screen
 * size class is large or bigger.
 */
package com.renvatec.sdk.nb_tools

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Registers a one-shot listener, so block runs at the next layout and is not called on later ones.
 */
fun View.addViewTreeObserver(block: () -> Unit) =
    viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, block))

fun Context.dp2px(value: Float): Float = value * resources.displayMetrics.density

fun Context.getColorRes(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * 获取 Drawable
 */
fun Context.getDrawableRes(@DrawableRes drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableRes)

fun Context.getFloatDimensValue(dimenId: Int): Float = resources.getDimension(dimenId)

/**
 * 获取view在屏幕上的位置
 *
 * @return x、y 的屏幕数值
 */
fun View.getLocationOnScreenSize(): Pair<Int, Int> =
    IntArray(2).also { getLocationOnScreen(it) }.let { Pair(it[0], it[1]) }

/**
 * 获取view在window的位置
 *
 * @return x、y 在window中的数值
 */
fun View.getLocationOnWindowSize(): Pair<Int, Int> =
    IntArray(2).also { getLocationInWindow(it) }.let { Pair(it[0], it[1]) }

fun Context.getPxWithDp(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * The size bits are masked out of screenLayout first, so this is true for the large and xlarge
 * size classes.
 */
fun Context.isTablet(): Boolean =
    (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

/**
 * A negative size measures that axis UNSPECIFIED, letting the view take its content size, while
 * zero or more forces EXACTLY that many pixels; for example, manualWrapMeasure(200) fixes the
 * width at 200 and leaves the height unbounded.
 */
fun View.manualWrapMeasure(width: Int = -1, height: Int = -1) = measure(
    if (width < 0) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    else View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
    if (height < 0) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    else View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
)

/**
 * 自定义属性解析
 */
fun AttributeSet.parseAttrs(
    context: Context,
    attrs: IntArray,
    block: TypedArray.() -> Unit
) =
    context.obtainStyledAttributes(this, attrs).apply {
        block(this)
        // The TypedArray is recycled as soon as block returns, so block must not keep it, and the
        // returned array is already recycled.
        recycle()
    }

fun Context.px2dp(value: Float): Float = value / resources.displayMetrics.density

fun Context.px2sp(value: Float): Float = value / resources.displayMetrics.scaledDensity

fun Context.sp2px(value: Float): Float = value * resources.displayMetrics.scaledDensity

/**
 * On a tablet, 10 becomes dp2px(14), which is 14 times the density.
 */
fun Context.tabletDp2px(value: Float): Float = if (isTablet()) dp2px(value * TABLET_SCALE) else dp2px(value)

fun Context.tabletSp2px(value: Float): Float = if (isTablet()) sp2px(value * TABLET_SCALE) else sp2px(value)

// 平板上尺寸放大的比例
private const val TABLET_SCALE = 1.4f
