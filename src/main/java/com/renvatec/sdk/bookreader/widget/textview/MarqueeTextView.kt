/*
 * An AppCompatTextView with the usual overloaded view constructors for XML or code; its only
 * change is the focus override, which lets a marquee scroll without real focus.
 */
package com.renvatec.sdk.bookreader.widget.textview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // Always report focus so the marquee keeps scrolling
    override fun isFocused(): Boolean {
        return true
    }
}
