/*
 * Moshi-serializable audio entry for a book, which may hold child entries, a linked page and the
 * page ids it covers. Equality and hashing use only getAudioId, built from chapter_id_3rd and
 * level. Two entries with different audio_id but the same chapter and level are therefore equal.
 * isBookPage checks the entry and its direct children for a linked page, and isContainPage matches
 * a page id against the unit and own page id lists.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookAudio(
    var audio_id: Int = 0,
    var mp3name: String? = null,
    var mp3url_source: String? =null,
    var mp3url:String? =null,
    var title:String? =null,
    var duration: Double? =null,
    var page: Int? =null,
    var unit: String? =null,
    var page_no: Int? =null,
    var page_no_v2: String? =null,
    var page_id: Long? =0,
    var chapter_id_3rd: String? =null,
    var children: MutableList<BookAudio>? = null,
    var bookPage: BookPage? = null,
    var containsPageIds: MutableList<Long> = arrayListOf(),
    var unitContainsPageIds: MutableList<Long> = arrayListOf(),//所属Unit包含的pageIds
    var isExpPage: Boolean = false,
    var isPublished: Boolean = false,// 是否是已经发布的音频
    var level: Int? = null,
    var hasChild: Boolean? = null
) {
    /**
     * Keeps containsPageIds free of duplicates, using a linear contains check.
     */
    fun addPageId(page_id: Long) {
        if (!containsPageIds.contains(page_id)) {
            containsPageIds.add(page_id)
        }
    }

    fun isBookPage(): Boolean {
        if (isBookPageType()) {
            return true
        }
        // Only direct children are checked, not deeper levels.
        children?.forEach {
            if (it.isBookPageType()) {
                return true
            }
        }
        return false
    }

    // 是否关联了书页
    private fun isBookPageType(): Boolean {
        return bookPage != null
    }

    override fun equals(other: Any?): Boolean {
        return if (other is BookAudio) {
            this.getAudioId() == other.getAudioId()
        } else super.equals(other)
    }

    fun getAudioId(): String {
        // Chapter "c1" with level 2 gives "c1_2". Null parts appear as the text "null", so two
        // entries with both fields null compare equal.
        return "${this.chapter_id_3rd}_${this.level}"
    }

    val stringPageNo: String? get() {
        // page_no_v2 is used unless null or empty. Otherwise page_no is returned as text, or null
        // if both are missing.
        if (!this.page_no_v2.isNullOrEmpty()) {
            return this.page_no_v2
        } else {
            return this.page_no?.toString()
        }
    }

    override fun hashCode(): Int {
        return getAudioId().hashCode()
    }
    fun isContainPage(page: BookPage?): Boolean {
        if (page == null) {
            return false
        }
        // A page with no page_id is looked up as 0.
        val pageNo = page.page_id ?: 0
        if (unitContainsPageIds.contains(pageNo)) {
            return true
        }
        return containsPageIds.contains(pageNo)
    }
    override fun toString(): String {
        var desc ="BookAudio(audio_id=$audio_id,title=$title,chapter_id_3rd=$chapter_id_3rd,level=$level"
        // Each child's toString recurses, so grandchildren appear nested inside their parent's
        // parentheses.
        children?.forEach {
            desc+=",${it.toString()}"
        }
        desc+=")"
        return desc
    }
}
