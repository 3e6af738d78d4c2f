/*
 * Turns each emitted visibility flag into the catalog's slide-in animation when true and its
 * slide-out animation when false.
 */
package com.renvatec.sdk.componentui.component

import kotlinx.coroutines.flow.FlowCollector

internal class CatalogVisibleCollector(private val component: PdpCatalogComponent) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            component.show()
        } else {
            component.hide()
        }
    }
}
