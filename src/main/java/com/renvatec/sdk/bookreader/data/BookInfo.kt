/*
 * Holds book metadata decoded by Moshi, with bookid and bookid_3rd mapped onto underscored
 * properties; every property has a default, so any key may be absent.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookInfo(

    val subtitle: String? = null,

    @Json(name = "bookid")
    val _bookid: String? = null,

    @Json(name = "bookid_3rd")
    val _bookid_3rd: String? = null,

    val title: String? = null,
    val bookname: String? = null,
    val itemname: String? = null,
    val defaultInfo: Default? = null,
    val support: Support? = null,
    var experience_page_id: Long = 0L,
    val cover: String? = null,
) {

    /**
     * Never returns null: a missing cover becomes an empty string.
     */
    fun getBookCover(): String {
        return cover ?: ""
    }

    fun getBookId(): String? {
        return _bookid
    }


    fun getBookName(): String? {
        return bookname
    }
}
