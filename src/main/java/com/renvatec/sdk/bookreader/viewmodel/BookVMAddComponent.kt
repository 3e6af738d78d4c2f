package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.component.IComponent

/**
 * 添加组件
 */
private suspend fun BookVM.addComponent(component: IComponent) {
    // The `true` flag paired with the component marks it as added.
    _componentLifecycleFlow.emit(component to true)
}
