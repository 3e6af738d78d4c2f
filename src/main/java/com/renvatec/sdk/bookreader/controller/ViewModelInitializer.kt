/*
 * Lazy factory for the controller's BookVM, fetched from the owner's activity on first access.
 */
package com.renvatec.sdk.bookreader.controller

import com.renvatec.sdk.bookreader.viewmodel.BookVM

internal class ViewModelInitializer(
    val owner: BookControllerImpl
): Function0<BookVM> {
    override fun invoke(): BookVM {
        return owner.activity.provideBookVM()
    }
}
