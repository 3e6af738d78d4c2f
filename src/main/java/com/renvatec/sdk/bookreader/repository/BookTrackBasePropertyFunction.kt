/*
 * Supplies the lazy initializer for BookInitRepository's tracking base properties: a map of book
 * id, category, page number and page id, with null values replaced by empty strings.
 */
package com.renvatec.sdk.bookreader.repository


internal class BookTrackBasePropertyFunction(private val repository: BookInitRepository) : Function0<HashMap<String, Any>> {
    override operator fun invoke(): HashMap<String, Any> {
        // 埋点公共属性：书本 id、学科与进入时的页码
        return hashMapOf(
            "book_id" to (repository.bookId ?: ""),
            "category" to (repository.category ?: ""),
            "page_no" to (repository.page_no ?: ""),
            "page_id" to (repository.page_id ?: ""),
        )
    }

}
