/*
 * Feeds each emitted book result into the catalog component: the title is read from the book data
 * provider, then the list adapter is rebuilt from the emitted book.
 */
package com.renvatec.sdk.componentui.component

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.FlowCollector

internal class CatalogBookCollector(private val component: PdpCatalogComponent) :
        FlowCollector<RequestMagicBookResult> {

    override suspend fun emit(value: RequestMagicBookResult) {
        component.binding.tvTitle.text = component.bookDataProvider.getBookInfo()?.getBookName()
        component.setAdapter(value.magicBook)
    }
}
