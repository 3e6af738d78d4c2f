package com.renvatec.sdk.bookreader.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.lifecycle.PageScope

/**
 * The binding's root becomes this holder's itemView.
 */
class BookReaderViewHolder(private val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    var scope: PageScope? = null

    /**
     * Each read calls JniLib1739339886.cL afresh; the unchecked cast only checks List, so a wrong
     * element type fails later, when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    val pageItemViewList: List<BookPageItemView>
        get() = JniLib1739339886.cL(this, 140) as List<BookPageItemView>

    val isPortrait: Boolean
        get() = JniLib1739339886.cZ(this, 143)

    val isLandscape: Boolean
        get() = JniLib1739339886.cZ(this, 142)

    val portraitPageItemView: BookPageItemView?
        get() = JniLib1739339886.cL(this, 141) as BookPageItemView?

    @Suppress("UNCHECKED_CAST")
    val landscapePageItemView: Pair<BookPageItemView, BookPageItemView>?
        get() = JniLib1739339886.cL(this, 139) as Pair<BookPageItemView, BookPageItemView>?

    fun setItemViewData(bookPageItemView: BookPageItemView, data: BookPage?) {
        // The whole item is made visible on every bind, even when data is null.
        itemView.visible()
        bookPageItemView.setBookPageData(data)
    }

}
