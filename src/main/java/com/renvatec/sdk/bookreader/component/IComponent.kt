package com.renvatec.sdk.bookreader.component

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.ComponentContainer

interface IComponent {

    /**
     * A component without a type of its own has none (null).
     */
    val componentType: ComponentType?
        get() = null
    fun attachToController(controller: ComponentContainer, index: Int)
    fun removeSelf()
    fun initView()
    fun initData()

    fun show()
    fun hide()

    val isShown: Boolean
    fun onBackPressed():Boolean

    fun release()
}
