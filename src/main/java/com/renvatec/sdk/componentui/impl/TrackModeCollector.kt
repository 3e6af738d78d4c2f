/*
 * Reacts to each emitted TrackMode by adding the component that matches the follow, recite, repeat
 * or continue reading mode to the manager. Any other mode adds nothing.
 */
package com.renvatec.sdk.componentui.impl

import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.componentui.component.PdpContinueReadingComponent
import com.renvatec.sdk.componentui.component.PdpRepeatReadingComponent
import com.renvatec.sdk.componentui.component.follow.PdpFollowComponent
import com.renvatec.sdk.componentui.component.recite.PdpReciteComponent
import com.renvatec.sdk.data.TrackMode

import kotlinx.coroutines.flow.FlowCollector

internal class TrackModeCollector(

    private val manager: IComponentManager

) : FlowCollector<TrackMode> {

    /**
     * Each emission only adds a component; the shown code never removes the one added for an
     * earlier mode.
     */
    override suspend fun emit(value: TrackMode) {
        when (value) {

            TrackMode.FOLLOW_READING ->
                manager.addComponent(PdpFollowComponent.getInstance())

            TrackMode.RECITE ->
                manager.addComponent(PdpReciteComponent.getInstance())

            TrackMode.REPEAT_READING ->
                manager.addComponent(PdpRepeatReadingComponent.instance)

            TrackMode.CONTINUE_READING ->
                manager.addComponent(PdpContinueReadingComponent.instance)

            else -> {}
        }
    }

}
