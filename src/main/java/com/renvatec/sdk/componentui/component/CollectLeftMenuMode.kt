/*
 * Collects every track mode from the flow into a LeftMenuModeCollector, which slides the landscape
 * left menu in or out; suspends until the flow completes.
 */
package com.renvatec.sdk.componentui.component

import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun collectLeftMenuMode(
    lifecycleScope: CoroutineScope,
    flow: Flow<TrackMode>,
    component: LandscapeLeftMenuComponent
) {
    flow.collect(LeftMenuModeCollector<TrackMode>(lifecycleScope, component))
}
