/*
 * Backs one reader list item with a two-page landscape or one-page portrait binding, chosen from
 * the view model's orientation when built from a parent. The binding's concrete type decides
 * isPortrait, isLandscape and which page views exist, so pageItemViewList holds one or two views.
 * stopScope cancels and clears an attached PageScope; setItemViewData shows the item, then hands a
 * page to one view.
 */
package com.renvatec.sdk.bookreader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.lifecycle.PageScope
import com.renvatec.sdk.reader.databinding.PdpItemBookPageLandscapeBinding
import com.renvatec.sdk.reader.databinding.PdpItemBookPagePortraitBinding

class BookReaderViewHolder(private val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The item layout follows the reader's orientation: a spread in landscape, one page in portrait.
     */
    constructor(parent: ViewGroup) : this(
        if (parent.context.getBookViewModel()?.isLandscape == true) {
            // Only a present view model reporting true lands here; a null view model falls back to
            // portrait. attachToRoot is false because RecyclerView attaches item views itself.
            PdpItemBookPageLandscapeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            PdpItemBookPagePortraitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    )

    var scope: PageScope? = null

    /**
     * Cancels the loading of the recycled item's pages.
     */
    fun stopScope() {
        scope?.cancelScope()
        scope = null
    }

    /**
     * The page views of this item: one in portrait, left then right in landscape.
     */
    val pageItemViewList: List<BookPageItemView>
        get() = portraitPageItemView?.let { listOf(it) }
            ?: landscapePageItemView?.let { listOf(it.first, it.second) }
            ?: emptyList()

    /**
     * The primary constructor takes any ViewBinding; for another type both flags are false and
     * pageItemViewList is empty.
     */
    val isPortrait: Boolean
        get() = binding is PdpItemBookPagePortraitBinding

    val isLandscape: Boolean
        get() = binding is PdpItemBookPageLandscapeBinding

    val portraitPageItemView: BookPageItemView?
        get() = (binding as? PdpItemBookPagePortraitBinding)?.itemView

    val landscapePageItemView: Pair<BookPageItemView, BookPageItemView>?
        get() = (binding as? PdpItemBookPageLandscapeBinding)?.let { it.leftItemView to it.rightItemView }

    fun setItemViewData(bookPageItemView: BookPageItemView, data: BookPage?) {
        itemView.visible()
        bookPageItemView.setBookPageData(data)
    }

}
