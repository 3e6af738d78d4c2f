/*
 * Builds styled text for a TextView by finding substrings of the content and attaching color or
 * absolute-size spans to them. Each search starts where the previous match ended, so repeated
 * calls with the same substring style successive occurrences. Spans collect in one builder, and
 * build() must run after all setSpan calls to show them.
 */
package com.renvatec.sdk.widgets

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.annotation.ColorInt

import kotlin.jvm.JvmOverloads

class SpannableHelper private constructor(private var textView: TextView, val content: String) {

    private var startIndex: Int = 0
    private val spannableStringBuilder = SpannableStringBuilder(content)

    companion object {
        @JvmStatic
        fun init(textView: TextView, content: String): SpannableHelper = SpannableHelper(textView, content)
    }

    /**
     * Searches from startIndex. On a miss, first is -1 and startIndex stays put. For content
     * "a-b-a" and span "a", the first call returns (0,1) and the second returns (4,5).
     */
    private fun getRange(span: String): Pair<Int, Int> {
        val range = Pair(content.indexOf(span, startIndex), content.indexOf(span, startIndex) + span.length)
        if (range.first < 0) return range
        startIndex = range.second
        return range
    }

    fun build() {
        textView.text = spannableStringBuilder
    }

    // A value of -1 leaves the color or the size untouched
    @JvmOverloads
    fun setSpan(span: String, @ColorInt textColor: Int = -1, size: Int = -1): SpannableHelper {
        // One range is shared so color and size style the same occurrence. Separate calls with the
        // default range would each advance startIndex.
        val range = getRange(span)
        if (textColor != -1) {
            setSpanColor(span, textColor, range)
        }
        if (size != -1) {
            setSpanSize(span, size, range)
        }
        return this
    }

    fun setSpanColor(span: String, @ColorInt textColor: Int, range: Pair<Int, Int> = getRange(span)) = apply {
        // A negative start means the substring was not found, so no span is added.
        if (range.first < 0) return@apply
        spannableStringBuilder.setSpan(
                ForegroundColorSpan(textColor),
                range.first,
                range.second,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    fun setSpanSize(span: String, size: Int, range: Pair<Int, Int> = getRange(span)) = apply {
        if (range.first < 0) return@apply
        spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(size),
                range.first,
                range.second,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

}
