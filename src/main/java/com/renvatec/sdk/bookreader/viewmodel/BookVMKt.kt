/*
 * Lets any context nested in the book reader activity reach that activity's data provider and view
 * model, or get null when no such activity wraps it.
 */
package com.renvatec.sdk.bookreader.viewmodel

import android.content.Context
import android.content.ContextWrapper
import com.renvatec.sdk.bookreader.activity.BookReaderActivity

import com.renvatec.sdk.bookreader.provide.BookDataProvider

fun Context.getBookDataProvider(): BookDataProvider? = findBookReaderActivity()?.bookDataProvider

 fun Context.getBookViewModel(): BookVM? = findBookReaderActivity()?.viewModel

/**
 * The reader screen this context belongs to, looking through context wrappers (themed view contexts).
 */
private fun Context.findBookReaderActivity(): BookReaderActivity? {
    var context: Context? = this
    // The activity is itself a ContextWrapper, so it is tested before unwrapping; a base that is
    // not a wrapper ends the search.
    while (context is ContextWrapper) {
        if (context is BookReaderActivity) return context
        context = context.baseContext
    }
    return null
}
