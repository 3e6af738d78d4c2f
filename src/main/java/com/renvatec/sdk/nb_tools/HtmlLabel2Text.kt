/*
 * Turns text with <b> and <i> markers into a Spannable that shows the text without tags, with bold
 * or italic spans over the marked parts. applyStyles strips every tag to build the visible text.
 * For each tag pair it then scans the tagged original, maps each tag position to an index in the
 * stripped text with cleanTextToOriginal, and sets a span between the two indices.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

object HtmlLabel2Text {

    /**
     * 将<b>和<i>标签内的文字转换为对应的样式
     */
    fun applyStyles(inputText: String): Spannable {
        val trimmedText = inputText.trim()
        // 去掉所有的标签，生成剩余的字符串
        val cleanText = trimmedText.replace("<[^>]+>".toRegex(), "")

        // 生成对应的 Spannable
        val spannableText = SpannableString("$cleanText ")

        // 定义需要处理的标签及其样式
        applyTagStyle(spannableText, trimmedText, "<b>", "</b>", Typeface.BOLD)
        applyTagStyle(spannableText, trimmedText, "<i>", "</i>", Typeface.ITALIC)

        return spannableText
    }

    /**
     * 应用具体的标签样式
     * @param spannable 应用样式的 SpannableString
     * @param originalText 原始的带标签的字符串
     * @param startTag 开始标签，如 <b>
     * @param endTag 结束标签，如 </b>
     * @param style 要应用的样式，如 Typeface.BOLD
     */
    private fun applyTagStyle(
        spannable: Spannable,
        originalText: String,
        startTag: String,
        endTag: String,
        style: Int
    ) {
        var start = originalText.indexOf(startTag)

        while (start != -1) {
            // The end tag is searched only after the start tag, so pairs are matched in order and
            // not nested. A start tag with no end tag stops the scan for that tag type.
            val end = originalText.indexOf(endTag, start + startTag.length)

            if (end == -1) {
                break  // 如果没有找到结束标签，则退出循环
            }

            // 计算去掉标签后的实际位置
            val textStart = start.cleanTextToOriginal(originalText)
            val textEnd = end.cleanTextToOriginal(originalText)

            // 应用指定的样式
            spannable.setSpan(
                StyleSpan(style),
                textStart,
                textEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 查找下一个标签
            start = originalText.indexOf(startTag, end + endTag.length)
        }
    }


    /**
     * 将原始字符串中的位置映射到去掉标签后的字符串中的位置
     * @receiver 原始字符串中的索引
     * @param originalText 包含标签的原始字符串
     * @return 去掉标签后的字符串中对应的索引
     */
    private fun Int.cleanTextToOriginal(originalText: String): Int {
        var cleanIndex = 0
        var i = 0

        while (i < this) {
            if (originalText[i] == '<') {  // 检测到标签开始
                // 跳过整个标签
                while (originalText[i] != '>') {
                    i++
                }
            } else {
                cleanIndex++
            }
            i++
        }
        return cleanIndex
    }
}
