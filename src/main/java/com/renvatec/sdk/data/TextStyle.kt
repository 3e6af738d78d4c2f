/*
 * Bundles text with its display look: a colour int, a size in sp and an optional drawable
 * background.
 */
package com.renvatec.sdk.data

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class TextStyle(val text: String, @ColorInt val color: Int = Color.parseColor("#1F2B42"),
        val sizeSp: Float = 16f,
        @DrawableRes val background: Int? = null)
