/*
 * BookPage holds one textbook page as parsed from JSON: its id and labels, image resource, hot
 * areas (tracks), videos, controls and a micro-lesson preview, plus layout and state fields that
 * the client sets itself. handlerTrackVideoControl sets each item's bookPage back-reference and
 * links tracks to the videos that contain them. The track getters depend on that link: tracks that
 * are tied to a video are listed through that video, not directly. handlerRightBookPage builds a
 * filler or companion page for two-page layouts. equals and hashCode use object identity.
 */
package com.renvatec.sdk.bookreader.data

import android.text.TextUtils
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.data.EngineType
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, and constructor defaults fill in any field that is missing from the
 * JSON.
 */
@JsonClass(generateAdapter = true)
data class BookPage(
    /**
     * 页ID
     */
    val page_id: Long = 0,

    /**
     * 页名称，例：L、L1、R、R2、U、3a、5v、7等
     */
    val page_name: String? = null,

    /**
     * 页索引，例：1、2、3、4等
     */
    val page_no: Int? = null,

    /**
     * 页索引，例：0、1、1-2、3、3v、5、5a、7等
     */
    val page_no_v2: String? = null,

    /**
     * 此页资源
     */
    val page_url: String? = null,
    var page_url_source: String? = null,

    val video_info: MutableList<VideoInfo>? = null, //视频控制
    val track_info: MutableList<TrackInfo>? = null, //热区

    val control_info: MutableList<ControlInfo>? = null,

    /**
     * 微课预览（当前页属于微课页时，存在此数据）
     */
    val thumbnail_page: List<BookPage>? = null,

    /**
     * 包含的版本
     */
    val version: MutableList<String> = mutableListOf(),

    /**
     * PC布局尺寸
     */
    var imageShowWidth: Float = 0f,
    var imageShowHeight: Float = 0f,

    /**
     * 占位页类型（是否已展示过和加载更多后的索引页，自己添加的）
     */
    val placeholderPageType: PlaceholderPageType? = null,
    var isLeftPage: Boolean = true,
    var isFinish: Boolean = false,

    var isLandscapeMode: Boolean = false,

    /**
     * 经过排序的当前页热区
     */
    var currentSortedTrackList: MutableList<TrackInfo> = mutableListOf(),

    /**
     * 书本状态信息
     */
    var bookInfo: BookInfo? = null,

    /**
     * 是否填充白页
     */
    var fillPageType: FillPageType? = null,

    /**
     * 竖向排列时的序号
     */
    var verticalPageIndex: Int = 0,

    /**
     * 横向排列时的序号
     */
    var horizontalPageIndex: Int = 0,
) {

    //是否需要购买后查看
    var inneed: Boolean = false

    /**
     * Call this before the track getters, because getAllTrackInfoList groups tracks by
     * relatedVideoInfo. For the RJ engine, videos are dropped first, so every track stays
     * standalone.
     */
    fun handlerTrackVideoControl(engineType: String?) {
        if (EngineType.isRJ(engineType)) {
            video_info?.clear()
        }
        track_info?.forEach { it.bookPage = this }
        control_info?.forEach { it.bookPage = this }
        video_info?.forEach { info ->

            info.bookPage = this
            // A video collects each track it contains. If several videos contain the same track,
            // the track's relatedVideoInfo ends up pointing at the last matching video.
            track_info?.forEach { track ->
                if (info.containsTrackInfo(track)) {
                    info.relatedTracks.add(track)
                    track.relatedVideoInfo = info
                }
            }
        }
    }

    /**
     * 获取所有支持朗读评测的热区
     */
    fun getAllReciteTrackInfoList(): MutableList<TrackInfo> {
        val trackList = mutableListOf<TrackInfo>()
        // This goes through getAllTrackInfoList, so it includes tracks tied to videos, with
        // standalone tracks ordered first.
        getAllTrackInfoList().forEach { track ->
            if (track.isSupportRecite()) {
                trackList.add(track)
            }
        }
        return trackList
    }

    /**
     * 获取当前页所有的需要被排序点击规则处理的热区列表
     */
    fun getAllSortedReciteTracks(dataList: MutableList<TrackInfo>): MutableList<TrackInfo> {
        val trackList = mutableListOf<TrackInfo>()
        // This filters the list the caller passes in, not this page's fields.
        dataList.forEach { track ->
            if (track.isSupportRecite()) {
                trackList.add(track)
            }
        }
        return trackList
    }

    /**
     * 获取当前页所有的需要被排序点击规则处理的热区列表
     */
    fun getAllSortedFollowTracks(dataList: MutableList<TrackInfo>): MutableList<TrackInfo> {
        val trackList = mutableListOf<TrackInfo>()
        dataList.forEach { track ->
            if (track.isSupportFollowRead()) {
                trackList.add(track)
            }
        }
        return trackList
    }

    /**
     * 获取当前页可排序点击规则处理的热区
     */
    fun getCurrentPageReciteTrackList(): MutableList<TrackInfo> {
        val trackList = mutableListOf<TrackInfo>()
        // These are the same tracks as in getAllReciteTrackInfoList, but kept in the original
        // track_info order. The result is empty when track_info is null.
        track_info?.forEach { track ->
            if (track.isSupportRecite()) {
                trackList.add(track)
            }
        }
        return trackList
    }

    /**
     * 获取所有支持跟读的热区
     */
    fun getAllFollowReadTrackInfoList(): MutableList<TrackInfo> {
        val trackList = mutableListOf<TrackInfo>()
        getAllTrackInfoList().forEach { track ->
            if (track.isSupportFollowRead()) {
                trackList.add(track)
            }
        }
        return trackList
    }

    /**
     * 获取当前页可排序点击规则处理的热区
     */
    fun getCurrentPageFollowTrackList(): MutableList<TrackInfo> {
        val trackList = mutableListOf<TrackInfo>()
        // This uses the raw track_info order, unlike getAllFollowReadTrackInfoList, which puts
        // video-linked tracks last.
        track_info?.forEach { track ->
            if (track.isSupportFollowRead()) {
                trackList.add(track)
            }
        }
        return trackList
    }

    /**
     * 判断当前页面是否有生词表
     */
    fun hasWordList(): Boolean {
        return control_info?.any {
            // It returns true when any control's "对象ID" detail equals this literal. A null
            // control_info gives false.
            TextUtils.equals("英语课本单词表", it.getDetail("对象ID"))
        } ?: false
    }

    /**
     * 重置页面宽高
     */
    fun resetWidthHeight() {
        // Zeroing the size makes resourceLoadComplete false until new sizes are set.
        imageShowWidth = 0F
        imageShowHeight = 0F
    }

    /**
     * 获取右侧页（注意，目前可能为空）
     */
    var rightBookPage: BookPage? = null

    /**
     * 传入左侧页码，处理它的右侧页
     */
    fun handlerRightBookPage(index: Int, bookPageList: MutableList<BookPage>) {
        // The branches are checked in order. index is the left page's position in bookPageList.
        // The right page is derived from that page's neighbours in the list.
        rightBookPage = when {
            // A negative index clears the right page.
            index < 0 -> {
                null
            }

            isLeftPage -> {
                val no: Int = if (index >= bookPageList.size) index
                else bookPageList[index].page_no ?: 0
                // A left page gets a blank right filler with the same id, labelled with the number
                // plus "a". For example, page_no 4 gives the name "4a".
                BookPage(
                    page_id = bookPageList[index].page_id,
                    isLeftPage = false,
                    isFinish = index >= bookPageList.size,
                    page_name = "${no}a",
                    page_no = no,
                    page_no_v2 = no.toString() + "a",
                    fillPageType = FillPageType.RIGHT
                )
            }

            // Page 1, when it is not the list's first entry, gets a left-side filler copied from
            // the first entry. Its v2 label is the second entry's name, or that entry's number
            // plus "v": a null name with page_no 3 gives "3v".
            page_no == 1 && page_id != bookPageList.first().page_id && bookPageList.size > 1 -> {
                val nextPageName = bookPageList.getOrNull(1).let {
                    it?.page_name ?: (it?.page_no.toString() + "v")
                }
                BookPage(
                    page_id = bookPageList[0].page_id,
                    isLeftPage = true,
                    page_name = "R",
                    page_no = bookPageList[0].page_no,
                    page_no_v2 = nextPageName,
                    fillPageType = FillPageType.LEFT
                )
            }

            page_id != bookPageList.last().page_id -> {

                // When index + 2 is out of range, this returns from the whole method, so
                // rightBookPage keeps its previous value.
                if (bookPageList.size <= index + 2) return

                // The id comes from entry index + 1, but the labels come from entry index + 2. A
                // page_no of 0 or a page_no_v2 of "0" there falls back to the values of entry
                // index + 1.
                val nextPage = bookPageList[index + 2]
                val nextPageName = nextPage.page_name

                BookPage(
                    page_id = bookPageList[index + 1].page_id,
                    isLeftPage = true,
                    page_name = nextPageName,
                    page_no = if (nextPage.page_no == 0) {
                        bookPageList[index + 1].page_no
                    } else {
                        nextPage.page_no
                    },
                    page_no_v2 = if (nextPage.page_no_v2 == "0") {
                        bookPageList[index + 1].page_no_v2
                    } else {
                        nextPage.page_no_v2
                    }
                )
            }

            else -> {
                // On the last page, the filler's page_no_v2 is "0", so isEmptyPage is true and
                // isBookPage is false for it.
                BookPage(
                    page_id = bookPageList[index].page_id,
                    isLeftPage = true,
                    page_name = "R",
                    page_no = bookPageList[index].page_no,
                    page_no_v2 = "0"
                )
            }
        }
    }

    /**
     * 判断页面的最终资源是否已经加载完成
     */
    fun resourceLoadComplete(): Boolean {
        // Both sizes must be positive. Either one at 0, for example after resetWidthHeight, means
        // the page is not loaded.
        return imageShowWidth > 0 && imageShowHeight > 0
    }

    /**
     * 返回所有的课本中的交互
     */
    fun getAllTrackInfoList(): MutableList<TrackInfo> {
        val list = mutableListOf<TrackInfo>()
        // Standalone tracks come first, then each video's linked tracks in video order. A track
        // linked by handlerTrackVideoControl is taken only through its video.
        list.addAll(track_info.takeHide().filter { it.relatedVideoInfo == null })
        video_info?.forEach {
            list.addAll(it.relatedTracks.takeHide())
        }
        return list
    }

    /**
     * 返回所有的课本中的视频交互
     */
    fun getAllVideoInfoList(): MutableList<VideoInfo> {
        val list = mutableListOf<VideoInfo>()
        video_info?.let { list.addAll(it) }
        return list
    }

    /**
     * 判断当前页是不是课本页（而不是占位页）
     */
    fun isBookPage(): Boolean {
        // Micro-lesson previews, placeholder pages and pages whose page_no_v2 is "0" all count as
        // non-book pages.
        return thumbnail_page == null && placeholderPageType == null && !isEmptyPage()
    }

    fun getPageIndex() : Int = verticalPageIndex

    /**
     * 返回当前页码显示名称
     */
    fun getPageNo(): String {
        // The priority is page_no_v2, then page_name, then page_no. For example, an empty v2 with
        // the name "L1" shows "L1". When all three are null, this yields the string "null".
        return if (page_no_v2.isNullOrEmpty()) {
            if (page_name.isNullOrEmpty()) {
                page_no.toString()
            } else {
                page_name
            }
        } else {
            page_no_v2
        }
    }

    fun isEmptyPage() = TextUtils.equals("0", page_no_v2)

    /**
     * 判断目标页是否包含当前页内容
     */
    fun isContainPage(page: BookPage): Boolean {
        // Only page ids are compared, so a filler page built with another page's id also matches
        // that page.
        return isContainPage(page.page_id)
    }

    /**
     * 判断目标页是否包含当前页内容
     */
    fun isContainPage(pageId: Long?): Boolean {
        return (page_id == pageId)
    }

    /**
     * This keeps identity equality instead of the data-class field comparison, so a copyPage
     * result is never equal to its source and takes its own slot in hash sets.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    /**
     * 同步Page页的书本信息
     */
    fun syncBookInfo(book: MagicBook) {
        // The book is changed only when bookInfo is set. Otherwise it keeps its current values.
        bookInfo?.let {
            book.book_name = it.getBookName()
            book.book_id = it.getBookId()
            book.series_name = it.itemname
            book.cover = it.cover
        }
    }

    /**
     * 拷贝当前页面的内容到其它页面
     */
    fun copyPage(): BookPage {
        // Kotlin's copy reuses the same list objects, such as track_info, so changes to them show
        // in both pages. rightBookPage and inneed are body properties, so the copy starts with
        // their defaults.
        return copy(
            placeholderPageType = null,
            thumbnail_page = null,
            fillPageType = null
        )
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun toString(): String {
        // The lists and layout fields are left out of the text.
        return "BookPage(page_id=$page_id, page_name=$page_name, page_no=$page_no, page_url=$page_url, placeholderPageType=$placeholderPageType)"
    }
}

/**
 * The tracks of a list that may be missing: none when it is.
 */
private fun List<TrackInfo>?.takeHide(): List<TrackInfo> = this ?: emptyList()
