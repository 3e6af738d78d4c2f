/*
 * Acts as a no-argument factory that builds a new BookInitRepository on each invoke.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.repository.BookInitRepository

internal object BookVMInitRepoFactory : Function0<BookInitRepository> {

    override fun invoke(): BookInitRepository {
        return BookInitRepository()
    }

}
