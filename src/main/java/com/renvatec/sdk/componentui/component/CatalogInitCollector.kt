/*
 * Refreshes the existing catalog list on every init event; the emitted pair is ignored, and
 * nothing happens while no adapter is set.
 */
package com.renvatec.sdk.componentui.component

import com.renvatec.sdk.data.BookInitialize
import kotlinx.coroutines.flow.FlowCollector

internal class CatalogInitCollector(private val component: PdpCatalogComponent) :
        FlowCollector<Pair<String, BookInitialize>?> {

    override suspend fun emit(value: Pair<String, BookInitialize>?) {
        component.binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
