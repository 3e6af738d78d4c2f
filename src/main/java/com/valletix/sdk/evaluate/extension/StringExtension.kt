/*
 * String helpers that prepare text for display and tracking. They trim whitespace and line breaks,
 * strip HTML tags, and remove 【】 sections when EvaluationUtil recognizes an evaluation type.
 */
package com.valletix.sdk.evaluate.extension

import com.renvatec.sdk.nb_tools.HtmlLabel2Text
import com.valletix.sdk.evaluate.EvaluationUtil

/**
 * A null receiver yields an empty string, never null.
 */
fun String?.removeLineSeparator() = this?.trim()?.removePrefix("\n")?.removeSuffix("\n") ?: ""


fun String?.removeSpecialSymbol(): String? {
    if (this == null) {
        return this
    }

    // 去掉首尾空白字符（<= 0x20）
    var start = 0
    var end = this.length - 1
    var startHasSpace = false
    var endHasSpace = false
    // startHasSpace turns true at the first non-blank character, and after that each pass moves
    // end inward. For "  ab " this leaves start 2 and end 3, so the substring is "ab"; an
    // all-blank string ends with start past end and yields "".
    for (i in start..end) {
        val c = if (startHasSpace) this[end] else this[start]
        val curCharIsSpace = c.code <= 0X20
        if (!startHasSpace) {
            if (!curCharIsSpace) {
                startHasSpace = true
            } else {
                start++
            }
        } else {
            if (curCharIsSpace) {
                end--
            } else {
                endHasSpace = true
            }
        }

        if (startHasSpace && endHasSpace) {
            break
        }
    }
    var result = this.subSequence(start, end + 1).toString()
    // 去掉 HTML 标签
    return result.replace("<[^>]+>".toRegex(), "") ?: this
}


fun String.replaceSquareBrackets(): String {
    // 评测类型满足 isHaveKnowEvalType 时去掉【】及其中内容
    return if (EvaluationUtil.isHaveKnowEvalType(this)) {
        // The lazy .*? stops at the first closing bracket, so "a【x】b【y】" becomes "ab" instead of
        // losing everything between the outer brackets.
        this.replace("【.*?】".toRegex(), "")
    } else this
}

/**
 * 去掉【】内容后按 HTML 标签生成带样式的文字
 */
fun String.getHandledShowText(): CharSequence = HtmlLabel2Text.applyStyles(this.replaceSquareBrackets())

fun String.trackTextReplaceSquareBrackets(): String {
    // 非中文词组时还要去掉首尾空白和 HTML 标签
    val isCNPhrase = EvaluationUtil.isTextCNPhrases(this)
    return (if (EvaluationUtil.isHaveKnowEvalType(this)) {
        this.replaceSquareBrackets()
    } else this).let {
        // Chinese phrases keep their spacing and tags; the phrase check runs on the original text,
        // before the brackets are removed.
        if (!isCNPhrase) it.removeSpecialSymbol() ?: it else it
    }
}
