package com.renvatec.sdk.nb_tools

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.fort.andJni.JniLib1739339886

/**
 * The block and this view are both forwarded; the signature hands no listener back to the caller.
 */
fun View.addViewTreeObserver(block: () -> Unit) = JniLib1739339886.cV(this, block, 2215)

/**
 * Results here and in the other px, dp and sp converters stay Float, so callers choose how to
 * round.
 */
fun Context.dp2px(value: Float): Float = JniLib1739339886.cF(this, value, 2216)

fun Context.getColorRes(@ColorRes colorRes: Int): Int = JniLib1739339886.cI(this, colorRes, 2217)

/**
 * 获取 Drawable
 */
fun Context.getDrawableRes(@DrawableRes drawableRes: Int): Drawable? = JniLib1739339886.cL(
    this,
    drawableRes,
    2218
) as Drawable?

fun Context.getFloatDimensValue(dimenId: Int): Float = JniLib1739339886.cF(this, dimenId, 2219)

/**
 * 获取view在屏幕上的位置
 *
 * @return x、y 的屏幕数值
 */
fun View.getLocationOnScreenSize(): Pair<Int, Int> = JniLib1739339886.cL(this, 2220) as Pair<Int, Int>

/**
 * 获取view在window的位置
 *
 * @return x、y 在window中的数值
 */
fun View.getLocationOnWindowSize(): Pair<Int, Int> =
    JniLib1739339886.cL(this, 2221) as Pair<Int, Int>

fun Context.getPxWithDp(@DimenRes id: Int): Int = JniLib1739339886.cI(this, id, 2222)

fun Context.isTablet(): Boolean = JniLib1739339886.cZ(this, 2223)

/**
 * Both sizes default to -1 when omitted and are forwarded unchanged.
 */
fun View.manualWrapMeasure(width: Int = -1, height: Int = -1) = JniLib1739339886.cV(
    this,
    width,
    height,
    2224
)

/**
 * 自定义属性解析
 */
fun AttributeSet.parseAttrs(
    context: Context,
    attrs: IntArray,
    block: (types: TypedArray) -> Unit
) =
    JniLib1739339886.cV(this, context, attrs, block, 2225)

fun Context.px2dp(value: Float): Float = JniLib1739339886.cF(this, value, 2226)

fun Context.px2sp(value: Float): Float = JniLib1739339886.cF(this, value, 2227)

fun Context.sp2px(value: Float): Float = JniLib1739339886.cF(this, value, 2228)

fun Context.tabletDp2px(value: Float): Float = JniLib1739339886.cF(this, value, 2229)

fun Context.tabletSp2px(value: Float): Float = JniLib1739339886.cF(this, value, 2230)
