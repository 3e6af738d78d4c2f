/*
 * Holds a private factory lambda that builds a new BookDataProvider on each call.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.provide.BookDataProvider

private val bookVMBookDataProviderFactory: () -> BookDataProvider = { BookDataProvider() }
