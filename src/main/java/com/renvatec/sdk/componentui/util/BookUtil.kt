package com.renvatec.sdk.componentui.util

import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.sdk_rj.R

/**
 * Score colours of the evaluation results: the same 80 / 60 bands as the reader's sentence text.
 */
object BookUtil {

    fun getScoreColor(score: Int): Int = BookReaderUtil.getScoreColor(score)

    fun getScoreBg(score: Int): Int = when {
        score >= 80 -> R.drawable.pdp_shape_word_score_exl
        score >= 60 -> R.drawable.pdp_shape_word_score_fine
        else -> R.drawable.pdp_shape_word_score_fail
    }
}
