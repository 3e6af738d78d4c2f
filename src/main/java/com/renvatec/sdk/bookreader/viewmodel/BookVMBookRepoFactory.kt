/*
 * Holds a private factory lambda that builds a new BookDataRepository on each call.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.repository.BookDataRepository

private  val bookVMBookRepoFactory: () -> BookDataRepository = { BookDataRepository() }
