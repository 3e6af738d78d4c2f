/*
 * Reports a component's removal by emitting it paired with false into the view model's
 * component-lifecycle flow.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.component.IComponent

internal class BookVMRemoveComponentEmitter(
    private val vm: BookVM,
    private val component: IComponent,
) {

    suspend fun emit() {
        vm._componentLifecycleFlow.emit(component to false)
    }

}
