/*
 * Holds a parsed book: audio lists in up to three versions, pages, resource and book info, and
 * separate landscape and portrait page lists. bookAudio chooses which audio list applies.
 * getBookPageList flags the pages with the orientation, then returns the list for that
 * orientation.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@JsonClass(generateAdapter = true)
@Serializable(with = MagicBookSerializer::class)
data class MagicBook(
    val bookaudio: MutableList<BookAudio>? = null,
    val bookaudio_v2: MutableList<BookAudio>? = null,
    val bookaudio_v3: MutableList<BookAudio>? = null,
    var bookaudio_v2_flat: List<BookAudio>? = null,
    var bookaudio_v3_flat: List<BookAudio>? = null,
    val bookpage: MutableList<BookPage>? = null,
    var horizontalBookPage: MutableList<BookPage> = arrayListOf(),
    var verticalBookPage: MutableList<BookPage> = arrayListOf(),
    val resource: ResourceInfo? = null,
    val bookinfo: BookInfo? = null,
    val experiencePageIds: MutableList<BookPage> = arrayListOf(),
    val allTrackInfoList: MutableList<TrackInfo> = arrayListOf()
) {
    /**
     * The book's own information as the pages carry it (BookPage.syncBookInfo); not part of the json.
     */
    var book_name: String? = null
    var book_id: String? = null
    var series_name: String? = null
    var cover: String? = null

    val bookAudio: List<BookAudio>?
        get() {
            // With both newer lists present, v3 wins; for example non-null v2 and v3 give
            // bookaudio_v3.
            if (bookaudio_v2 != null && bookaudio_v3 != null) {
                return bookaudio_v3
            }
            // The base bookaudio is used only when neither newer list exists; otherwise whichever
            // one is non-null is returned.
            return if (bookaudio_v2 == null && bookaudio_v3 == null) {
                bookaudio
            } else {
                if (bookaudio_v2 != null) bookaudio_v2 else bookaudio_v3
            }
        }

    // 标记每页的横竖屏模式，并返回对应模式的页面列表
    fun getBookPageList(isLandscapeMode: Boolean): List<BookPage> {
        // This flags every page in bookpage. The returned list gets the flag only where it holds
        // those same objects.
        bookpage?.forEach {
            it.isLandscapeMode = isLandscapeMode
        }
        return if (isLandscapeMode) horizontalBookPage else verticalBookPage
    }
}
