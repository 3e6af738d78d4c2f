/*
 * Callback interface that receives the new page index and its page, which may be null.
 */
package com.renvatec.sdk.bookreader.listener

import com.renvatec.sdk.bookreader.data.BookPage

interface BookPageChangeListener {
    fun onBookPageChange(index: Int, bookPage: BookPage?)
}
