/*
 * Shows a white filler page whose hint text depends on the page's fill type: a chapter-finished
 * message for MIDDLE, a book-finished message for END, and gone() for any other type. The binding
 * is inflated and attached at construction, so setEmptyPageData can be called as soon as the view
 * exists.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.reader.databinding.PdpLayoutBookEmptyPageBinding

/**
 * 描述 : 书籍填充空白页
 */
class BookEmptyPageLayout(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {


    private val binding = PdpLayoutBookEmptyPageBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        setBackgroundColor(Color.WHITE)
    }

    /**
     * 设置数据
     */
    fun setEmptyPageData(bookPage: BookPage?) {
        // Because of ?., a null bookPage fails both comparisons and reaches the gone() branch.
        if (bookPage?.fillPageType == FillPageType.MIDDLE) {
            visible()
            binding.tvEmptyHint.text = "亲爱的同学，恭喜你完成了本章节的学习\n赶快去开启下面的学习旅程吧"
        } else if (bookPage?.fillPageType == FillPageType.END) {
            visible()
            binding.tvEmptyHint.text = "恭喜你完成了本书的学习 太棒啦～～"
        } else {
            gone()
        }
    }
}
