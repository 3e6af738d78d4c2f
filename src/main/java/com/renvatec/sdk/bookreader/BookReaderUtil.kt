/*
 * Evaluation helpers: splitEvalSentence picks the first and last parts of a sentence, and
 * getScoreColor maps a score to one of three colours.
 */
package com.renvatec.sdk.bookreader


object BookReaderUtil {

    private fun CharSequence.removePunctuation(): String {
        // Each punctuation or symbol character becomes a space, so hyphenated words split apart.
        return this.replace("[\\p{P}\\p{S}]".toRegex(), " ")
    }

    fun splitEvalSentence(isEnglishLesson: Boolean, isRaw: Boolean, content: String?): Pair<String, String> {
        var result = "" to ""
        val target = content?.removePunctuation()?.trim() ?: return result
        /* 获取评测的句子 */
        if (!isEnglishLesson && !isRaw) {
            //中文
            val sentence = target.replace(" ", "")
            // Only sentences of three or more characters give their first and last characters;
            // shorter ones keep the empty pair.
            if (sentence.length >= 3) {
                result = sentence.first().toString() to sentence.last().toString()
            }
        } else {
            //英文
            val arr = target.split(" ").map { it.trim() }.filter { it.isNotEmpty() }
            // Five or more words give the first and last words; two to four give single letters,
            // e.g. "good morning all" gives g and l.
            if (arr.size >= 5) {
                result = arr.first().removePunctuation() to arr.last().removePunctuation()
            } else if (arr.size in 2..4) {
                result = arr.first().removePunctuation().first().toString() to arr.last().removePunctuation().last().toString()
            } else if (arr.size == 1) {
                // A single word needs two or more characters; "Hi" gives H and i.
                if (arr[0].length >= 2) {
                    result = arr.first().first().toString() to arr.first().removePunctuation().last().toString()
                }
            }
        }
        return result
    }

    /**
     * 评测满分颜色
     */
    private const val SCORE_BG_COLOR_EXL = 0xFF00D1A4.toInt()

    /**
     * 评测良好颜色
     */
    private const val SCORE_BG_COLOR_FINE = 0xFFFEAF5F.toInt()

    /**
     * 评测不合格颜色
     */
    private const val SCORE_BG_COLOR_FAIL = 0xFFFE555C.toInt()

    fun getScoreColor(score: Int): Int {
        // 80 and above is excellent, 60 up to 80 is fine, below 60 fails (the same bands as the sentence text).
        return when {
            score >= 80 -> SCORE_BG_COLOR_EXL
            score >= 60 -> SCORE_BG_COLOR_FINE
            else -> SCORE_BG_COLOR_FAIL
        }
    }
}
