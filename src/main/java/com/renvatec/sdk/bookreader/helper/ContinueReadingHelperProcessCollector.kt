/*
 * Stops reading only when a record component is shown (true) while the helper reports a read in
 * progress; false emissions do nothing.
 */
package com.renvatec.sdk.bookreader.helper

import kotlinx.coroutines.flow.FlowCollector

internal class ContinueReadingHelperProcessCollector(private val helper: ContinueReadingHelper) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && helper.inProcess()) {
            helper.stopReading()
        }
    }
}
