package com.renvatec.sdk.bookreader.component

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.ComponentContainer

interface IComponent {

    /**
     * The default returns the native lookup's result, which may be null.
     */
    fun getComponentType(): ComponentType? = null
    fun attachToController(controller: ComponentContainer, index: Int)
    fun removeSelf()
    fun initView()
    fun initData()

    fun show()
    fun hide()

    fun isShown(): Boolean
    fun onBackPressed():Boolean

    fun release()
}
