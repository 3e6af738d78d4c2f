/*
 * Collects the view model's track mode flow with a TrackModeCollector, returning silently when the
 * view model or its flow is null.
 */
package com.renvatec.sdk.componentui.impl

import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.viewmodel.BookVM

internal class OnTrackModeChangeAction(

    private val viewModel: BookVM?,

    private val manager: IComponentManager

) {

    suspend fun invokeSuspend() {
        val vm = viewModel ?: return
        val currentTrackModeFlow = vm.currentTrackModeFlow ?: return
        // collect suspends until the flow completes or the launching scope is cancelled.
        currentTrackModeFlow.collect(TrackModeCollector(manager = manager))
    }

}
