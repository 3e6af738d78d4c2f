/*
 * Supplies the controller's lazy BookDataProvider, fetched from the owner's activity when the
 * delegate first invokes it.
 */
package com.renvatec.sdk.bookreader.controller

import com.renvatec.sdk.bookreader.provide.BookDataProvider

internal class BookDataProviderInitializer(
    val owner: BookControllerImpl
) : Function0<BookDataProvider> {
    override fun invoke(): BookDataProvider {
        return owner.activity.provideBookDataProvider()
    }
}
