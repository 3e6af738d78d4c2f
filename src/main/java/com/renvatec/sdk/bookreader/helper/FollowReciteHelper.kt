/*
 * Holds View and TextView extension functions for the follow-recite screens. They style item
 * backgrounds, write sentence verdicts and total scores, colour each evaluated word by its score,
 * and format a page counter. Text styling goes through the builderSpannable helper, and scores are
 * mapped to colours by BookReaderUtil.getScoreColor.
 */
package com.renvatec.sdk.bookreader.helper

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.nb_tools.addZeroPrefix
import com.renvatec.sdk.nb_tools.safeToInt
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.FlatTextView
import com.renvatec.sdk.widgets.builderSpannable
import com.valletix.sdk.evaluate.data.EvalResult

/**
 * Builds a fresh rounded-rectangle drawable on every call. Selected items get the first palette
 * with a 2dp stroke, and unselected items get the second palette with a 1dp stroke; both use a
 * 12dp corner radius.
 */
fun View.setItemBg(isSelected: Boolean, borderWidthValue: Float = 2.0f) {
    background = if (isSelected) {
        val strokeColor = Color.parseColor("#3366FF")
        val fillColor = Color.parseColor("#E6EDFF")
        GradientDrawable().apply {
            cornerRadius = context.resources.getDimension(R.dimen.nbsdk_dp_12)
            shape = GradientDrawable.RECTANGLE
            val w = context.resources.getDimension(R.dimen.nbsdk_dp_2).toInt()
            setStroke(w, strokeColor)
            setColor(fillColor)
        }
    } else {
        val strokeColor = Color.parseColor("#D9D9D9")
        val fillColor = Color.parseColor("#FFF5F5F5")
        GradientDrawable().apply {
            cornerRadius = context.resources.getDimension(R.dimen.nbsdk_dp_12)
            shape = GradientDrawable.RECTANGLE
            val w = context.resources.getDimension(R.dimen.nbsdk_dp_1).toInt()
            setStroke(w, strokeColor)
            setColor(fillColor)
        }
    }
}

/**
 * 根据整段score显示总的文字
 * * **/
fun FlatTextView.setSentenceScore(initScore: Float?) {
    // A null score counts as 0 and so gets the lowest message. The bands are checked top-down, so
    // 80 and above picks the first text, 75 picks the second, and 59.9 falls to the last.
    val score = initScore ?: 0f
    setTextTheme(Color.parseColor("#f2073b"))
    when {
        score >= 80 -> {
            setTextTheme(Color.parseColor("#f2073b"))
            setText("这一段读的很流畅~")
        }
        score >= 60 -> {
            setTextTheme(Color.parseColor("#a2071b"))
            setText("这一段读的不流畅，容易丢字多字~")
        }
        else -> {
            setTextTheme(Color.parseColor("#a2071b"))
            setText("这一段发音不标准，容易丢字多字~")
        }
    }
}

/**
 * 按分数颜色显示总分
 * * **/

fun TextView.setTotalScore(initScore: Float?) {
    val score = initScore ?: 0f
    // The score is truncated, not rounded, so 87.9 shows as 87分. The 分 suffix gets its own 20dp
    // size span.
    val s = score.toInt()
    setTextColor(BookReaderUtil.getScoreColor(s))
    val sizeDp = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_20)
    builderSpannable("${s}分")
        .setSpanSize("分", sizeDp)
        .build()
}

/**
 * 对每一个x词 展示分数
 * * **/
fun TextView.setWordWithScore(result: EvalResult, isEnglish: Boolean) {
    val joinToString = result.detail?.joinToString(" ") { t ->
        "${if (isEnglish) t.word else t.chWord}"
    }
    // A null detail list yields null and an empty one yields blank; either is written straight to
    // the text with no spans, and the method returns.
    if (joinToString.isNullOrBlank()) {
        this.text = joinToString
        return
    }

    val helper = builderSpannable(joinToString)
    result.detail?.forEach {
        val word = "${if (isEnglish) it.word else it.chWord}"
        val score = it.score
        // A word with a null score is coloured as a score of 0. The span is matched by the word's
        // text, not by its position.
        val color = BookReaderUtil.getScoreColor(score?.safeToInt() ?: 0)
        helper.setSpanColor(word, color)
    }
    helper.build()
}

fun TextView.setTitleIndex(
    index: Int,
    total: Int,
    currentColor: String = "#FFFFFF",
    totalColor: String = "#99FFFFFF",
) {
    // The index is zero-based, so it is shifted by one for display: index 2 of total 10 shows as
    // the prefixed forms of 3 and 10. The slash and total use the second colour, and the total is
    // drawn at the smaller 10dp size.
    val s1 = (index + 1).addZeroPrefix()
    val s2 = total.addZeroPrefix()
    val all = "$s1 /$s2"
    val sizePx = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_14)
    val sizePx2 = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_10)
    builderSpannable(all)
        .setSpan(s1, Color.parseColor(currentColor), sizePx)
        .setSpan("/", Color.parseColor(totalColor), sizePx)
        .setSpan(s2, Color.parseColor(totalColor), sizePx2)
        .build()
}
