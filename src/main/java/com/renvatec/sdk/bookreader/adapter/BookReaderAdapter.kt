/*
 * Feeds book pages to the reader's ViewPager2; each item shows one page in portrait, or a page and
 * its right page in landscape. A bind sets each page view and starts a per-item PageScope that
 * downloads the page's track and video files on the IO dispatcher; recycling stops that scope. The
 * adapter also reacts to connectivity loss by setting a network dialog style and pausing video in
 * the view model. Component lifecycle events update the reader padding and rebind all items with a
 * payload. Pages are replaced wholesale through setDataList.
 */
package com.renvatec.sdk.bookreader.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.lifecycle.PageScope
import com.renvatec.sdk.nb_tools.network.NetworkObserver
import com.renvatec.sdk.nb_tools.network.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 白板翻页适配器（支持区分元件刷新与全元件刷新）
 */
class BookReaderAdapter(private val activity: BookReaderActivity) : RecyclerView.Adapter<BookReaderViewHolder>() {

    companion object {
        /**
         * Payload that makes a partial bind restart the track hint flicker instead of rebuilding
         * the page.
         */
        const val PAYLOAD_UPDATE_TAG_FLICKER: Int = 1001
    }

    private val networkObserver: NetworkObserver
    private var viewPager: ViewPager2? = null
    /**
     * Owned by the adapter: setDataList copies into it, and getDataList hands out this same
     * instance.
     */
    private var dataList: MutableList<BookPage> = ArrayList()

    private val viewModel by lazy { activity.viewModel }
    private val bookDataProvider by lazy { activity.bookDataProvider }

    private val downloadManager = DownloadManager()

    init {
        // Only loss of connectivity is handled; a restored connection does nothing here. The
        // callback is removed in onDetachedFromRecyclerView.
        networkObserver = NetworkUtil.onConnectivityChange(activity.application) { available ->
            if (!available) {
                viewModel.dialogStyle.value = Const.getDialogStyle(Const.BOOK_READER_NET_DIALOG_ON).apply {
                    dismissUI = ActivityTransition.OtherSetting
                }
                viewModel.videoPause.value = true
            }
        }

        // Collected for the activity's lifetime; each component event refreshes the padding for
        // its component type and rebinds all pages.
        activity.lifecycleScope.launch {
            viewModel.componentLifecycleFlow
                .collect {
                    updateReadingPadding(it.first.componentType, true)
                }
        }
    }


    override fun onBindViewHolder(holder: BookReaderViewHolder, position: Int, payloads: MutableList<Any?>) {
        // No payload means a full bind. Only the first payload is checked, and any value other
        // than the flicker one, such as the padding from updateReadingPadding, just rescales the
        // page images.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.firstOrNull() == PAYLOAD_UPDATE_TAG_FLICKER) {
                // 更新轨道提示框闪动
                getItemBookPageMap(holder).forEach {
                    it.key.photoView.startTrackHintFlicker(TrackTagFlickerType.CLICK)
                }
            } else {
                // 更新书页内边距
                getItemBookPageMap(holder).forEach {
                    it.key.photoView.setImageScaleType()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BookReaderViewHolder, position: Int) {
        //每个屏幕数据的加载通过同一个scope管理,不同屏幕数据通过不同的scope管理
        val pageScope = PageScope()
        holder.scope = pageScope
        getItemBookPageMap(holder).forEach { entry ->
            holder.setItemViewData(entry.key, entry.value)
            entry.value?.apply {
                // Each non-null page gets its own IO coroutine, so a missing right page is
                // skipped.
                pageScope.launch(Dispatchers.IO) {
                    bookPageDownload(this@apply, this)
                }
            }
        }
    }

    /**
     * 下载当前Page的原件和视频
     */
    private fun bookPageDownload(bookPage: BookPage, scope: CoroutineScope) {
        bookPage.track_info?.forEach { item ->
            downloadResource(item.track_url, scope)
        }
        bookPage.video_info?.forEach { item ->
            downloadResource(item.video_url, scope)
        }
    }

    private fun downloadResource(url: String?, scope: CoroutineScope) {
        // The resource goes where the player looks for it (BookDirHelper.getCacheFile); one already
        // there, or a url without a local place, is not fetched again.
        if (url.isNullOrEmpty()) return
        val file = BookDirHelper.getCacheFile(url) ?: return
        if (file.exists()) return
        // The download runs in the coroutine scope passed in, so it belongs to the item that
        // started it.
        OkDownload.Builder(activity).url(url).destinationPath(file.absolutePath).scope(scope).build().download()
    }

    private fun getItemBookPageMap(holder: BookReaderViewHolder): Map<BookPageItemView, BookPage?> {
        // Portrait shows one page per item; landscape shows the spread: the page and its right page.
        val page = dataList.getOrNull(holder.bindingAdapterPosition)
        holder.portraitPageItemView?.let { return mapOf(it to page) }
        // A holder with neither view gives an empty map, so nothing is bound or downloaded.
        val (left, right) = holder.landscapePageItemView ?: return emptyMap()
        return mapOf(left to page, right to page?.rightBookPage)
    }

    private fun updateReadingPadding(componentType: ComponentType?, notifyItem: Boolean) {
        // Exceptions are printed and swallowed, so a failing update does not end the component
        // flow collector.
        try {
            bookDataProvider.updateReaderPadding(componentType)
            if (notifyItem) {
                // The new padding is the payload, so items take the partial bind that rescales
                // images.
                notifyItemRangeChanged(0, dataList.size, bookDataProvider.lastReadingPadding)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDataList(): MutableList<BookPage> {
        return this.dataList
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDataList(dataList: MutableList<BookPage>?) {
        // Clearing first means a null argument empties the adapter; copying means later edits to
        // the caller's list are not seen.
        this.dataList.clear()
        if (dataList != null) {
            this.dataList.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept only when the RecyclerView sits directly inside a ViewPager2; otherwise null.
        viewPager = recyclerView.parent as? ViewPager2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookReaderViewHolder {
        return BookReaderViewHolder(parent)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The connectivity callback is removed in a coroutine on the activity scope rather than
        // inline.
        activity.lifecycleScope.launch {
            networkObserver.removeCallbacks()
        }
        viewPager = null
    }

    override fun onViewRecycled(holder: BookReaderViewHolder) {
        super.onViewRecycled(holder)
        // Stops the item's PageScope so downloads for a page that left the pager do not continue.
        holder.stopScope()
    }
}
