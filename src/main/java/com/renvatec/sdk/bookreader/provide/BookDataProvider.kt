/*
 * Holds the session state for one open picture book: the loaded MagicBook, the current page index,
 * scroll and layout flags, page padding and the tracks currently selected for recitation. Book
 * info, id, track lists and videos are derived from magicBook on each access, so they are null or
 * empty until magicBook is set. The recite helpers first collect a page's tracks in whole-book
 * order, then let that BookPage sort them for follow-reading, and finally keep only the selected
 * tracks. Resource URLs resolve to a cached local file when one exists.
 */
package com.renvatec.sdk.bookreader.provide

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.bookreader.data.BookInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import kotlinx.coroutines.flow.MutableStateFlow

class BookDataProvider {

    /**
     * Assigned only inside the class, with an empty Rect in init. updateReaderPadding snapshots
     * this value.
     */
    lateinit var bookItemPadding: Rect
        private set

    //绘本信息
    fun getBookInfo(): BookInfo? = magicBook?.bookinfo

    //绘本
    var magicBook: MagicBook? = null

    //上次更新后的书页内边距（书页局部刷新的 payload）
    var lastReadingPadding: Rect? = null
        private set

    /**
     * 组件显示或隐藏后更新书页内边距：书页按当前的 bookItemPadding 重新排版
     */
    fun updateReaderPadding(componentType: ComponentType?) {
        // Copies the Rect rather than sharing it, so later edits to bookItemPadding leave the
        // payload already stored unchanged.
        lastReadingPadding = Rect(bookItemPadding)
    }

    //是否允许左右滑动翻页
    var scrollEnabled: Boolean = true

    //是否处于课间休息（横屏时隐藏沉浸标题）
    var isIntervalBreak: Boolean = false

    //宿主应用图标（标题栏返回按钮，null 时不显示）
    val appIconStream = MutableStateFlow<Bitmap?>(null)

    //绘本 id
    val bookId: String? get() = getBookInfo()?.getBookId()

    //当前正在选词的所有音轨
    private lateinit var reciteSelectedTrackList: MutableList<TrackInfo>

    // 获取按正确的跟读顺序排列的跟读列表，并在跟读列表中筛选出当前正在选词的音轨
    fun getOrderedSelectedReciteList(): List<TrackInfo> {
        // 1. 优先取选中音轨中左页所在的书页，没有则取第一个选中音轨的书页；
        // 都没有书页时直接返回当前选词音轨列表
        val sortedTracks = getOrderedReciteList(reciteSelectedTrackList.find { it.bookPage?.isLeftPage == true }?.bookPage ?: getReciteSelectedTrackList().firstOrNull()?.bookPage ?: return getReciteSelectedTrackList())

        // 2. 按排序后的跟读顺序，筛选出当前正在选词的音轨
        val pairedTracks = sortedTracks.filter { getReciteSelectedTrackList().contains(it) }

        // For example, if the chosen page orders its tracks A, C, B and the selection is B, A, the
        // result is A, B. Selected tracks missing from that ordered list are dropped.
        return pairedTracks
    }

    /**
     * 指定页面，获取当前页面的排序后的所有音轨列表。
     *
     * @param page 指定的页面。
     * @return 当前页面的所有音轨列表。
     */
    fun getOrderedReciteList(page: BookPage?): List<TrackInfo> {
        // 1. 获取当前指定页面的所有音轨
        val sortedPageTracks = page?.getAllTrackInfoList() ?: mutableListOf()

        // 2. 从绘本全部音轨中按原顺序筛选出属于该页面的音轨
        val pairedTracks = getAllTrackList()?.filter { sortedPageTracks.contains(it) } ?: mutableListOf()

        // Tracks on the page that are absent from getAllTrackList are dropped before the page
        // sorts them. A null page gives an empty list.
        return page?.getAllSortedReciteTracks(pairedTracks.toMutableList()) ?: mutableListOf()
    }

    fun getReciteSelectedTrackList(): MutableList<TrackInfo> {
        return reciteSelectedTrackList
    }
    // 设置当前选词音轨列表
    fun setReciteSelectedTrackList(list: MutableList<TrackInfo>) {
        // Keeps the caller's list itself, not a copy, so the caller's later changes show through
        // getReciteSelectedTrackList.
        reciteSelectedTrackList = list
    }
    //所有的音轨信息
    fun getAllTrackList(): List<TrackInfo>? = magicBook?.allTrackInfoList

    //专属页面列表
    fun getExperiencePageIdList(): List<BookPage> = magicBook?.experiencePageIds ?: emptyList()

    // 当前页数
    var currentPageIndex = 0


    var isOrientationChangePageIndex: Boolean = false

    // 是否手动翻页
    var isManualTurningPage = false


    var isFollowBeforePlay: Boolean = false

    // 是否展示翻译
    var isShowTranslate = false

    /**
     * Gives both lateinit fields a value at construction, so reading them never throws
     * UninitializedPropertyAccessException.
     */
    init {
        bookItemPadding = Rect()
        reciteSelectedTrackList = mutableListOf()
    }

    //绘本动画是否开启
    /** 书中各页的视频 */
    val videoInfoList: MutableList<VideoInfo>
        get() = magicBook?.bookpage?.flatMap { it.video_info ?: emptyList() }?.toMutableList() ?: mutableListOf()

    /**
     * 资源的播放地址：已下载到本地（BookDirHelper.getCacheFile）时为本地文件，否则为网络地址
     */
    fun getResourceLocalUri(url: String?): Uri {
        val file = url?.let { BookDirHelper.getCacheFile(it) }
        // A URL whose cached file exists gives a file Uri; otherwise the URL is parsed as it is. A
        // null URL skips the cache lookup.
        return if (file?.exists() == true) Uri.fromFile(file) else Uri.parse(url.orEmpty())
    }

    /**
     * Read from the SDK config on every call rather than cached.
     */
    fun isEnableAnimation(): Boolean = PdpSDKManager.config.isEnableAnimation
}
