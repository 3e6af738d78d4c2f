/*
 * A text view that switches off the font's extra top and bottom padding once, at construction. The
 * textViewStyle default keeps normal TextView styling.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 不带字体上下留白的 TextView，文字在小尺寸的轨道标签里能垂直居中
 */
class ExcludeFontPaddingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        includeFontPadding = false
    }
}
