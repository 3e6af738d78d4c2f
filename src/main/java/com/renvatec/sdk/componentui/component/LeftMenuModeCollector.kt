/*
 * Shows the landscape left menu when the track mode is NORMAL and hides it for any other mode.
 */
package com.renvatec.sdk.componentui.component

import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LeftMenuModeCollector<T>(
    private val scope: CoroutineScope,
    private val component: LandscapeLeftMenuComponent
) : FlowCollector<TrackMode> {
    override suspend fun emit(value: TrackMode) {
        // Portrait emissions are dropped because orientationChange keeps the menu hidden in
        // portrait.
        if (component.viewModel.isLandscape.not()) {
            return
        }
        if (value != TrackMode.NORMAL) {
            component.hide()
        } else {
            component.show()
        }
    }
}
